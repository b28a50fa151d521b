// Stand-in for org.clazzes.gson.rpc2 (not served by any registry): own code written from its callers.
package org.clazzes.gson.rpc2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.aop.HttpCheckLoginService;
import org.clazzes.util.http.sec.HttpLoginService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

/**
 * JSON-RPC 2.0 over POST for one service interface: the method is found by name and number of
 * positional params, the params are read with Gson into the method's generic parameter types.
 * During the call the principal, locale and time zone that the HttpLoginService reports for the
 * request, and the request itself (HttpCheckLoginService.REQUEST_KEY), are bound in
 * ThreadLocalManager. A JsonRpcException gives its code, any other exception -32000. A File in a
 * result (a job's scratch file) is written as its name. The HttpLoginService must be set.
 */
public class JsonRpcServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(JsonRpcServlet.class);
	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.registerTypeHierarchyAdapter(File.class, (JsonSerializer<File>) (file, type, context) -> new JsonPrimitive(file.getName())).create();

	private final Object service;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private HttpLoginService httpLoginService;

	public JsonRpcServlet(Class<?> serviceInterface, Object service) {
		this.service = service;
		for (Method method : serviceInterface.getMethods())
			methods.putIfAbsent(method.getName() + "/" + method.getParameterCount(), method);
	}

	public void setHttpLoginService(HttpLoginService httpLoginService) {
		this.httpLoginService = httpLoginService;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req.setCharacterEncoding("UTF-8");
		JsonObject answer = new JsonObject();
		answer.addProperty("jsonrpc", "2.0");
		JsonElement id = JsonNull.INSTANCE;
		JsonObject call = null;
		Method method = null;
		Object[] args = null;
		try {
			call = JsonParser.parseReader(req.getReader()).getAsJsonObject();
			if (call.has("id"))
				id = call.get("id");
			String name = call.get("method").getAsString();
			JsonArray params = call.has("params") && call.get("params").isJsonArray() ? call.getAsJsonArray("params") : new JsonArray();
			method = methods.get(name + "/" + params.size());
			if (method == null) {
				answer.add("error", error(-32601, "Method not found: " + name + " with " + params.size() + " params", null));
			} else {
				Type[] types = method.getGenericParameterTypes();
				args = new Object[types.length];
				for (int i = 0; i < types.length; ++i)
					args[i] = GSON.fromJson(params.get(i), types[i]);
			}
		} catch (RuntimeException e) {
			log.warn("Invalid JSON-RPC request.", e);
			answer.add("error", error(call == null ? -32700 : method == null ? -32600 : -32602, String.valueOf(e.getMessage()), e));
		}
		if (args != null) {
			try {
				Object result = invoke(req, method, args);
				answer.add("result", method.getReturnType() == void.class ? JsonNull.INSTANCE : GSON.toJsonTree(result, method.getGenericReturnType()));
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				log.warn("JSON-RPC method [" + method.getName() + "] failed.", cause);
				answer.add("error", error(cause instanceof JsonRpcException ? ((JsonRpcException) cause).getCode() : -32000,
						cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		answer.add("id", id);
		resp.setContentType("application/json;charset=UTF-8");
		GSON.toJson(answer, resp.getWriter());
	}

	private Object invoke(HttpServletRequest req, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
		Principal principal = httpLoginService.checkLogin(req);
		if (principal != null)
			ThreadLocalManager.bindLoginPrincipal(principal);
		ThreadLocalManager.bindLoginLocale(httpLoginService.getLocale(req));
		ThreadLocalManager.bindLoginTimeZone(httpLoginService.getTimeZone(req));
		ThreadLocalManager.bindResource(HttpCheckLoginService.REQUEST_KEY, req);
		try {
			return method.invoke(service, args);
		} finally {
			ThreadLocalManager.unbindResource(HttpCheckLoginService.REQUEST_KEY);
			ThreadLocalManager.unbindLoginTimeZone();
			ThreadLocalManager.unbindLoginLocale();
			if (principal != null)
				ThreadLocalManager.unbindLoginPrincipal();
		}
	}

	private static JsonObject error(int code, String message, Throwable cause) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		if (cause != null)
			error.addProperty("data", cause.getClass().getName());
		return error;
	}
}
