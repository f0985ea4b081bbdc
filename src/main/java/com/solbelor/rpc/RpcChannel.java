/*
 * Transport for string requests: postToPath joins a path to the base URL given to setBaseUrl,
 * while postToUrl and get take full URLs.
 */
package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

public interface RpcChannel {
	void setBaseUrl(String baseUrl);

	String postToUrl(String url, String body) throws URISyntaxException,
			IOException;

	String postToPath(String url, String body) throws URISyntaxException,
			IOException;

	String get(String url) throws URISyntaxException, IOException;
}
