/*
 * Sends requests through an Apache HttpClient whose timeouts, charset and content type come from a
 * BaseRpcConfig. postToUrl encodes the body in the config's charset, gzip-compressing it when the
 * content type is text/json-gzip, and decodes the reply the same way. postToPath prefixes the
 * stored base URL. get sends no body and decodes the reply as text. Any status other than 200
 * aborts the request and raises an IOException.
 */
package com.solbelor.rpc.http;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.BaseRpcConfig;
import com.solbelor.util.CompressionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpRpcChannel implements RpcChannel {
	protected DefaultHttpClient httpClient;
	protected String baseUrl;

	protected BaseRpcConfig config;

	public HttpRpcChannel(BaseRpcConfig config) throws URISyntaxException {
		this.config = config;
		initClient();
	}

	private void initClient() {
		HttpParams params = new BasicHttpParams();
		// Stale checks are off; with connection reuse disabled below, each request opens a fresh
		// socket anyway.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// Connect and read timeouts both take config.getTimeout() in milliseconds; the value 0
		// from BaseRpcConfig means wait indefinitely.
		HttpConnectionParams.setConnectionTimeout(params, config.getTimeout());
		HttpConnectionParams.setSoTimeout(params, config.getTimeout());

		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

		// sets socket options
		HttpConnectionParams.setTcpNoDelay(params, true);

		// sets http parameters
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, config.getCharset());

		HttpClientParams.setCookiePolicy(params,
				CookiePolicy.BROWSER_COMPATIBILITY);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// The thread-safe manager lets the one channel that RpcManager shares serve concurrent
		// callers.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, registry);
		// Copies the base URL at build time; setBaseUrl keeps this copy and the config in step
		// afterwards.
		this.baseUrl = config.getBaseUrl();

		this.httpClient = new DefaultHttpClient(manager, params);
		// Each connection is closed after its response instead of being kept alive.
		this.httpClient.setReuseStrategy(new NoConnectionReuseStrategy());
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		config.setBaseUrl(baseUrl);
		this.baseUrl = baseUrl;
	}

	@Override
	public String postToUrl(String url, String body)
			throws URISyntaxException, IOException {

		URI uri = new URI(url);

		HttpPost post = new HttpPost(uri);

		String contentType = config.getContentType();
		String charset = config.getCharset();

		// Only the exact string text/json-gzip turns on compression; RpcConfig sends text/json, so
		// its bodies go uncompressed.
		if (contentType.equals("text/json-gzip")) {
			// gzip
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(body.getBytes(charset));
			// Closing the gzip stream writes its trailer, so the bytes must be read only
			// afterwards or they would be incomplete.
			gos.close();
			byte[] bytes = bos.toByteArray();
			post.setEntity(new ByteArrayEntity(bytes));
		} else {
			post.setEntity(new ByteArrayEntity(body.getBytes(charset)));
		}

		post.setHeader("Content-Type", contentType);
		post.setHeader("Content-Encoding", charset);

		if (httpClient == null) {
			initClient();
		}
		HttpResponse response = httpClient.execute(post);

		String result;
		// A non-200 status aborts the request to release its connection, and the status line goes
		// into the exception message.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			post.abort();
			throw new IOException("Network Error:" + response.getStatusLine()
					+ ",Error Code:" + response.getStatusLine().getStatusCode());
		}

		HttpEntity entity = response.getEntity();

		// The reply is decompressed only under the same content type that compressed the request.
		if (contentType.equals("text/json-gzip")) {
			byte[] bytes = EntityUtils.toByteArray(entity);

			result = CompressionUtil.decompress(bytes, charset);
		} else {
			result = EntityUtils.toString(entity, charset);
		}

		return result;
	}

	@Override
	public String postToPath(String path, String body) throws IOException,
			URISyntaxException {
		// Plain concatenation, so the slash between base URL and path must come from one side;
		// with no base URL set, the string begins with "null".
		return postToUrl(this.baseUrl + path, body);
	}

	@Override
	public String get(String url) throws URISyntaxException, IOException {

		URI uri = new URI(url);

		HttpGet get = new HttpGet(uri);

		// A GET sends the same headers as a POST even though it has no body.
		get.setHeader("Content-Type", config.getContentType());
		get.setHeader("Content-Encoding", config.getCharset());

		if (httpClient == null) {
			initClient();
		}

		HttpResponse response = httpClient.execute(get);

		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			get.abort();
			throw new IOException("Network Error:" + response.getStatusLine()
					+ ",Error Code:" + response.getStatusLine().getStatusCode());
		}

		// The response's declared charset wins; without one, the configured charset is used.
		return EntityUtils.toString(response.getEntity(), config.getCharset());
	}
}
