/*
 * Starts the whole application in one process. Settings come from a file or the classpath, with
 * system properties on top. The constructor creates the data directories, opens a MariaDB pool and
 * applies schema and seed once, then builds the Spring context from cdes-context.xml around that
 * pool and hands the pool and an HTTP client factory to two beans. It then maps every servlet bean
 * under its slash-prefixed names in one Jetty context, where a filter binds the login state to the
 * thread for each request. stop() shuts down server, context and pool in that order.
 */
package at.cdes.impl.start;

import at.cdes.impl.db.DBSetup;
import at.cdes.impl.msp.MspServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.Security;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.impl.client.HttpClientBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.sec.HttpLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.mariadb.jdbc.MariaDbPoolDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;

/**
 * The start: stands in for the OSGi container and its blueprint. Reads the settings, prepares the
 * MariaDB database, creates every bean of cdes-context.xml, binds the DataSource and the HTTP
 * client factory, and serves every servlet bean under each of its names that is a path ("/...")
 * with embedded Jetty on the loopback address.
 */
public class CdesServer {
	private static final Logger log = LoggerFactory.getLogger(CdesServer.class);

	private final GenericXmlApplicationContext context;
	private final Server server;

	public CdesServer(Properties settings) throws Exception {
		// Registered process-wide before any bean is created, so crypto code in the context can
		// ask for this provider.
		Security.addProvider(new BouncyCastleProvider());
		// A setting whose value begins with the data.dir placeholder and a slash names a
		// directory, created up front with the placeholder replaced; e.g. data.dir base and value
		// ${data.dir}/requests give base/requests.
		for (String key : settings.stringPropertyNames()) {
			String value = settings.getProperty(key);
			if (value.startsWith("${data.dir}/"))
				new File(value.replace("${data.dir}", settings.getProperty("data.dir"))).mkdirs();
		}
		MariaDbPoolDataSource dataSource = new MariaDbPoolDataSource(settings.getProperty("db.url"));
		dataSource.setUser(settings.getProperty("db.user"));
		dataSource.setPassword(settings.getProperty("db.password"));
		// Runs before the context is refreshed, so the tables exist before any bean is created.
		createSchema(dataSource);

		context = new GenericXmlApplicationContext();
		// Added first, so these settings win over every other property source when placeholders in
		// the XML are resolved.
		context.getEnvironment().getPropertySources().addFirst(new PropertiesPropertySource("settings", settings));
		// Registered before load and refresh so the XML bean definitions can refer to the pool by
		// the name dataSource; stop() fetches it back by this name.
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		context.load("classpath:at/cdes/impl/start/cdes-context.xml");
		context.refresh();
		log.info("Created {} beans", context.getBeanDefinitionCount());
		// These two calls need the refreshed context; they pass the pool under the configured name
		// and a factory that makes a new Apache HttpClientBuilder on each call.
		context.getBean(DBSetup.class).serviceBound(settings.getProperty("db.dataSourceName"), dataSource);
		context.getBean(MspServiceImpl.class).httpClientBuilderFactoryBound(HttpClientBuilder::create);

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(settings.getProperty("http.host"));
		connector.setPort(Integer.parseInt(settings.getProperty("http.port")));
		server.addConnector(connector);
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		for (Map.Entry<String, Servlet> e : context.getBeansOfType(Servlet.class).entrySet()) {
			// A servlet bean is reachable under its name and each alias, but only names starting
			// with a slash become mappings; each mapping gets its own holder around the same
			// servlet instance.
			List<String> names = new ArrayList<String>(Arrays.asList(context.getAliases(e.getKey())));
			names.add(e.getKey());
			for (String path : names) {
				if (path.startsWith("/")) {
					handler.addServlet(new ServletHolder(e.getValue()), path);
					log.debug("Serving {} at {}", e.getValue().getClass().getName(), path);
				}
			}
		}
		// The two login services are looked up by bean names that are path patterns. The filter
		// covers every path but only REQUEST dispatches, so a forward or include inside the server
		// does not bind the login again.
		handler.addFilter(new FilterHolder(new LoginBindingFilter(context.getBean("/login/*", HttpLoginService.class),
				context.getBean("/mspLogin/*", HttpLoginService.class), settings.getProperty("loginThreadLocalKey"),
				settings.getProperty("applicationUrlThreadLocalKey"), settings.getProperty("applicationUrl"))),
				"/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(handler);
		// With http.port 0 Jetty picks a free port, which is why the log and getPort read
		// getLocalPort rather than the setting.
		server.start();
		log.info("Serving HTTP on {}:{}", connector.getHost(), connector.getLocalPort());
	}

	/**
	 * Binds the login of the request (principal, locale, time zone, and the SharePoint login and the
	 * application URL under their keys) to the thread for the servlet, as the OSGi HTTP context did.
	 */
	private static class LoginBindingFilter implements Filter {
		private final HttpLoginService httpLoginService;
		private final HttpLoginService mspLoginService;
		private final String mspLoginKey;
		private final String applicationUrlKey;
		private final String applicationUrl;

		LoginBindingFilter(HttpLoginService httpLoginService, HttpLoginService mspLoginService, String mspLoginKey,
				String applicationUrlKey, String applicationUrl) {
			this.httpLoginService = httpLoginService;
			this.mspLoginService = mspLoginService;
			this.mspLoginKey = mspLoginKey;
			this.applicationUrlKey = applicationUrlKey;
			this.applicationUrl = applicationUrl;
		}

		@Override
		public void init(FilterConfig filterConfig) {
		}

		@Override
		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
			HttpServletRequest req = (HttpServletRequest) request;
			// checkLogin gives null when the request carries no login; the principal then stays
			// unbound, while locale, time zone and application URL are bound on every request.
			Principal principal = httpLoginService.checkLogin(req);
			if (principal != null)
				ThreadLocalManager.bindLoginPrincipal(principal);
			ThreadLocalManager.bindLoginLocale(httpLoginService.getLocale(req));
			ThreadLocalManager.bindLoginTimeZone(httpLoginService.getTimeZone(req));
			ThreadLocalManager.bindResource(applicationUrlKey, applicationUrl);
			Principal mspPrincipal = mspLoginService.checkLogin(req);
			if (mspPrincipal != null)
				ThreadLocalManager.bindResource(mspLoginKey, mspPrincipal);
			// Everything bound above is unbound in finally, in reverse order and with the same
			// null checks, so a pooled thread carries no login into the next request even when the
			// servlet throws.
			try {
				chain.doFilter(request, response);
			} finally {
				if (mspPrincipal != null)
					ThreadLocalManager.unbindResource(mspLoginKey);
				ThreadLocalManager.unbindResource(applicationUrlKey);
				ThreadLocalManager.unbindLoginTimeZone();
				ThreadLocalManager.unbindLoginLocale();
				if (principal != null)
					ThreadLocalManager.unbindLoginPrincipal();
			}
		}

		@Override
		public void destroy() {
		}
	}

	public GenericXmlApplicationContext getContext() {
		return context;
	}

	public int getPort() {
		// Index 0 is the single connector added in the constructor.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
		// Fetched before close, because a closed Spring context hands out no beans; the pool is
		// closed after the context so it outlives the beans' shutdown.
		MariaDbPoolDataSource dataSource = context.getBean("dataSource", MariaDbPoolDataSource.class);
		context.close();
		dataSource.close();
		log.info("Stopped");
	}

	/** Applies schema.sql and seed.sql to a database that has no hi_value table yet. */
	static void createSchema(javax.sql.DataSource dataSource) throws SQLException, IOException {
		try (Connection con = dataSource.getConnection(); Statement stmt = con.createStatement()) {
			// An existing hi_value table marks an initialised database, so a restart on existing
			// data applies nothing.
			try (ResultSet rs = con.getMetaData().getTables(con.getCatalog(), null, "hi_value", null)) {
				if (rs.next())
					return;
			}
			for (String file : new String[] {"schema.sql", "seed.sql"}) {
				try (InputStream in = CdesServer.class.getResourceAsStream("/at/cdes/impl/db/" + file)) {
					// A script absent from the classpath is skipped without failing.
					if (in == null)
						continue;
					// Statements end at a semicolon followed by optional blanks and a line break;
					// e.g. "A;\nB;\n  " gives A, B and a blank tail that the check below drops. A
					// semicolon in the middle of a line is not a split point.
					for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
						if (!sql.trim().isEmpty())
							stmt.execute(sql);
					}
				}
				log.info("Applied {}", file);
			}
		}
	}

	public static Properties loadSettings(String file) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = file == null ? CdesServer.class.getResourceAsStream("/cdes.properties") : new FileInputStream(file)) {
			settings.load(in);
		}
		// Copied over the file values, so -Dkey=value on the command line overrides a setting of
		// the same key.
		settings.putAll(System.getProperties());
		return settings;
	}

	public static void main(String[] args) throws Exception {
		// main returns once the constructor has started Jetty, whose threads keep the JVM running;
		// the hook stops everything on JVM shutdown and only logs a failure.
		CdesServer cdes = new CdesServer(loadSettings(args.length > 0 ? args[0] : null));
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				cdes.stop();
			} catch (Exception e) {
				log.error("Stop failed", e);
			}
		}));
	}
}
