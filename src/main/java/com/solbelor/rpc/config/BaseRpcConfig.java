/*
 * Default settings: a fixed content type, UTF-8 and timeout 0. Base URL access throws
 * UnsupportedOperationException unless a subclass overrides it.
 */
package com.solbelor.rpc.config;

public class BaseRpcConfig {

	public String getBaseUrl() {
		throw new UnsupportedOperationException();
	}

	public void setBaseUrl(String baseUrl) {
		throw new UnsupportedOperationException();
	}

	public String getContentType() {
		return "application/solbelor";
	}

	public String getCharset() {
		return "UTF-8";
	}

	public int getTimeout() {
		return 0;
	}

}
