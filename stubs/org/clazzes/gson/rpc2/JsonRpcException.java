// Stand-in for org.clazzes.gson.rpc2 (not served by any registry): own code written from its callers.
package org.clazzes.gson.rpc2;

/** Thrown by a service to answer a JSON-RPC call with the error code given. */
public class JsonRpcException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public JsonRpcException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
