/*
 * Process-wide entry point for RPC calls. init builds the single instance with a fresh RpcConfig
 * and an HTTP channel, and getInstance returns it but throws until init has run. Each request
 * delegates to the channel and wraps URISyntaxException and IOException in RpcException, so
 * callers handle one checked type. setBaseUrl must run before postToPath, because the config
 * starts with no base URL.
 */
package com.solbelor.rpc.client;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.RpcConfig;
import com.solbelor.rpc.error.RpcException;
import com.solbelor.rpc.http.HttpRpcChannel;

import java.io.IOException;
import java.net.URISyntaxException;

public final class RpcManager {
	protected RpcConfig config;
	protected RpcChannel channel;

	private static RpcManager instance;

	protected String imei;

	public static RpcManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("PLEASE INIT FIRST");
		} else {
			return instance;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; later calls, even with
	 * another imei, keep the first one.
	 */
	public synchronized static void init(String imei) {
		if (imei == null) {
			throw new IllegalArgumentException("ERROR IMEIID");
		}

		if (instance == null) {
			instance = new RpcManager(new RpcConfig(), imei);
		}
	}

	private RpcManager(RpcConfig config, String imei) {
		this.config = config;
		this.imei = imei;
		try {
			channel = new HttpRpcChannel(this.config);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public void setBaseUrl(String baseUrl) {
		config.setBaseUrl(baseUrl);
		channel.setBaseUrl(baseUrl);
	}

	public String postToPath(String path, String body) throws RpcException {

		try {
			return channel.postToPath(path, body);
		} catch (URISyntaxException e) {
			throw new RpcException(e);
		} catch (IOException e) {
			throw new RpcException(e);
		}
	}

	public String postToUrl(String url, String body) throws RpcException {
		try {
			return channel.postToUrl(url, body);
		} catch (URISyntaxException e) {
			throw new RpcException(e);
		} catch (IOException e) {
			throw new RpcException(e);
		}
	}

	public String get(String url) throws RpcException {

		try {
			return channel.get(url);
		} catch (URISyntaxException e) {
			throw new RpcException(e);
		} catch (IOException e) {
			throw new RpcException(e);
		}
	}

}
