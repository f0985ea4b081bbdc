/*
 * Checked exception that RpcManager throws, carrying the transport's URI or I/O failure as its
 * cause.
 */
package com.solbelor.rpc.error;

public final class RpcException extends Exception {
	protected int errorCode = 0;

	public RpcException() {
	}

	public RpcException(String message) {
		super(message);
	}

	public RpcException(Throwable cause) {
		super(cause);
	}
}
