/*
 * Starts a local HTTP server that echoes each request's method, path, content type and body,
 * followed by an é. It checks that RpcManager posts to a path under its base URL, posts to a full
 * URL and sends gets, reading the UTF-8 reply. It also checks that a 500 reply, and a stopped
 * server, both come back as RpcException.
 */
package com.solbelor.rpc;

import static org.junit.Assert.*;

import com.solbelor.rpc.client.RpcManager;
import com.solbelor.rpc.error.RpcException;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RpcManagerTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// echoes "<method> <path> <content-type> <body> é" in UTF-8, with no charset named; /fail answers 500
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String method = ex.getRequestMethod();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] out = (method + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Content-Type")
					+ " " + body + " \u00e9").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Initialised before getInstance. The base URL ends in srv/, so path calls go to
		// /srv/<name>.
		RpcManager.init("imei-1");
		RpcManager.getInstance().setBaseUrl(base + "srv/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void postsToPathAndUrlAndGets() throws Exception {
		RpcManager rpc = RpcManager.getInstance();
		assertEquals("POST /srv/ecLogin text/json {\"a\":1} \u00e9", rpc.postToPath("ecLogin", "{\"a\":1}"));
		assertEquals("POST /other text/json {} \u00e9", rpc.postToUrl(base + "other", "{}"));
		// A get has no body, so two spaces stand between the content type and the é.
		assertEquals("GET /level.txt text/json  \u00e9", rpc.get(base + "level.txt"));
	}

	@Test
	public void failuresComeBackAsRpcException() throws Exception {
		RpcManager rpc = RpcManager.getInstance();
		try {
			rpc.postToUrl(base + "fail", "{}");
			fail();
		} catch (RpcException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Error Code:500"));
		}
		try {
			rpc.get(base + "fail");
			fail();
		} catch (RpcException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Error Code:500"));
		}
		// With the server gone, the post fails when it connects, and that failure also comes back
		// as RpcException.
		server.stop(0);
		try {
			rpc.postToPath("ecLogin", "{}");
			fail();
		} catch (RpcException expected) {
		}
	}
}
