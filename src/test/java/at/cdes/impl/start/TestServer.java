/*
 * Starts the program lazily, once for all tests in the JVM, on a database named by the system
 * property test.db (cdes_test by default) that is dropped before the start, and on a port taken
 * when the server starts. Tests use it in two ways. In process, they fetch beans from its context,
 * and loginAs binds a login to the test thread until logout removes it. Over HTTP, each browser
 * client keeps its own session cookie across login, rpc, post and get. awaitJob polls the one-time
 * scheduler for a job's result, and inTransaction runs code inside the transaction interceptor.
 */
package at.cdes.impl.start;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import at.cdes.api.sec.CdesPrincipal;

import org.aopalliance.intercept.MethodInterceptor;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sec.DomainPasswordLoginService;
import org.springframework.aop.framework.ProxyFactory;

/** Starts the program once per test run on a fresh database cdes_test and a free port. */
public final class TestServer {
	private static final String DB = System.getProperty("test.db", "cdes_test");
	private static CdesServer server;

	/**
	 * Synchronized so that tests on several threads still share a single server. Only the first
	 * call drops the database and builds the server; later calls return the same instance.
	 */
	public static synchronized CdesServer get() throws Exception {
		if (server == null) {
			try (Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
					Statement stmt = con.createStatement()) {
				// Runs against the local MariaDB as root, so whatever an earlier run left in that
				// database is gone before the server opens it.
				stmt.execute("DROP DATABASE IF EXISTS " + DB);
			}
			Properties settings = CdesServer.loadSettings(null);
			settings.setProperty("db.url", settings.getProperty("db.url").replace("/cdes?", "/" + DB + "?"));
			// With 0, the port is chosen when the server starts; post and get read it back through
			// getPort().
			settings.setProperty("http.port", "0");
			server = new CdesServer(settings);
		}
		return server;
	}

	/**
	 * The cast is unchecked, so a wrong type fails only where the caller assigns the result. Each
	 * call starts the server first if it is not running yet.
	 */
	public static <T> T bean(String name) throws Exception {
		@SuppressWarnings("unchecked")
		T bean = (T) get().getContext().getBean(name);
		return bean;
	}

	/** Logs the test thread in as the user, as the JSON-RPC servlet binds its caller; returns the principal. */
	public static CdesPrincipal loginAs(String user, String password) throws Exception {
		DomainPasswordLoginService login = bean("cdesLoginService");
		CdesPrincipal principal = (CdesPrincipal) login.tryLogin("CDES", user, password);
		// These bindings stay on the calling thread until logout, so every later service call from
		// the same test thread runs as this user.
		ThreadLocalManager.bindLoginPrincipal(principal);
		ThreadLocalManager.bindLoginLocale(Locale.ENGLISH);
		ThreadLocalManager.bindLoginTimeZone(TimeZone.getTimeZone("Europe/Vienna"));
		return principal;
	}

	public static CdesPrincipal loginAsAdmin() throws Exception {
		return loginAs("admin", "Cdes-Admin-1");
	}

	/**
	 * Unbinds in the reverse order of the bindings made in loginAs.
	 */
	public static void logout() {
		ThreadLocalManager.unbindLoginTimeZone();
		ThreadLocalManager.unbindLoginLocale();
		ThreadLocalManager.unbindLoginPrincipal();
	}

	/** A browser: keeps the session cookie between its requests. */
	public static HttpClient browser() {
		// A fresh CookieManager for each client means two browsers hold separate sessions.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	public static HttpResponse<String> post(HttpClient browser, String path, String contentType, String body) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + get().getPort() + path))
				.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	public static HttpResponse<String> get(HttpClient browser, String path) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + get().getPort() + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	public static HttpResponse<String> login(HttpClient browser, String user, String password) throws Exception {
		return post(browser, "/login/", "application/x-www-form-urlencoded", "domain=CDES&user=" + user + "&password=" + password);
	}

	/** Calls a JSON-RPC method of a service interface; params is the JSON array of arguments. */
	public static HttpResponse<String> rpc(HttpClient browser, String service, String method, String params) throws Exception {
		// params is spliced in as raw JSON, for example "[1,\"x\"]", and the request id is always
		// 1.
		return post(browser, "/rpc/" + service, "application/json", "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}");
	}

	/** Waits up to 60 s for a scheduled job and returns its result. */
	public static Object awaitJob(String uuid) throws Exception {
		IOneTimeScheduler scheduler = bean("oneTimeScheduler");
		// 600 polls 100 ms apart give the 60 s; the first non-null result ends the wait.
		for (int i = 0; i < 600; i++) {
			Object result = scheduler.getJobStatus(UUID.fromString(uuid)).getResult();
			if (result != null)
				return result;
			Thread.sleep(100);
		}
		throw new AssertionError("job " + uuid + " gave no result in 60 s");
	}

	/** Runs the work inside the wiring's transaction interceptor, as a service call would. */
	@SuppressWarnings("unchecked")
	public static <T> T inTransaction(Callable<T> work) throws Exception {
		// The proxy exposes the Callable interface of work, so calling it passes through
		// jdbcInterceptor around call(). Calling work directly would skip the interceptor.
		ProxyFactory factory = new ProxyFactory(work);
		factory.addAdvice((MethodInterceptor) bean("jdbcInterceptor"));
		return ((Callable<T>) factory.getProxy()).call();
	}
}
