package at.cdes.impl.start;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.framework.ProxyFactory;

/** Starts the program once per test run on a fresh database cdes_test and a free port. */
public final class TestServer {
	private static CdesServer server;

	public static synchronized CdesServer get() throws Exception {
		if (server == null) {
			try (Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
					Statement stmt = con.createStatement()) {
				stmt.execute("DROP DATABASE IF EXISTS cdes_test");
			}
			Properties settings = CdesServer.loadSettings(null);
			settings.setProperty("db.url", settings.getProperty("db.url").replace("/cdes?", "/cdes_test?"));
			settings.setProperty("http.port", "0");
			server = new CdesServer(settings);
		}
		return server;
	}

	public static <T> T bean(String name) throws Exception {
		@SuppressWarnings("unchecked")
		T bean = (T) get().getContext().getBean(name);
		return bean;
	}

	/** Runs the work inside the wiring's transaction interceptor, as a service call would. */
	@SuppressWarnings("unchecked")
	public static <T> T inTransaction(Callable<T> work) throws Exception {
		ProxyFactory factory = new ProxyFactory(work);
		factory.addAdvice((MethodInterceptor) bean("jdbcInterceptor"));
		return ((Callable<T>) factory.getProxy()).call();
	}
}
