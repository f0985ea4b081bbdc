/*
 * Config used by RpcManager: it holds a base URL that starts null, and sends text/json as UTF-8
 * with a 50000 ms timeout.
 */
package com.solbelor.rpc.config;

public final class RpcConfig extends BaseRpcConfig {
	protected String baseUrl = null;

	@Override
	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	public final String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public final String getContentType() {
		return "text/json";
	}

	@Override
	public final String getCharset() {
		return "UTF-8";
	}

	@Override
	public final int getTimeout() {
		return 50000;
	}
}
