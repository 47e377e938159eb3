/*
 * Tests HttpRequests against a JDK HttpServer on a loopback port. The handler records the method,
 * raw query and body of the last request, and answers with whatever the test put in answer. The
 * GET test checks the encoded query and the POST test the JSON body. A non-JSON reply or a closed
 * port must make either call return null.
 */
package cc.qx.melretor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cc.qx.melretor.http.bean.Req;
import cc.qx.melretor.http.bean.TRes;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestsTest {

	private static final Type STRING_RES = new TypeToken<TRes<String>>() {
	}.getType();

	private HttpServer server;
	private String base;
	/**
	 * Must be set before each request, since the handler calls getBytes on it. The fields below
	 * are written on the server's thread and read only after the call has returned.
	 */
	private String answer;
	private String method;
	private String query;
	private String body;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			query = exchange.getRequestURI().getRawQuery();
			ByteArrayOutputStream read = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(read);
			}
			body = read.toString(StandardCharsets.UTF_8);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/road/alias";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsEncodedQueryAndReadsEnvelope() {
		answer = "{\"resultCode\":\"000000\",\"resultMsg\":\"ok\",\"data\":\"fine\"}";
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("username", "13800000000");
		args.put("keywords", "人民 路");
		TRes<String> res = HttpRequests.getForObject(base + "/0536?", args, STRING_RES);
		assertEquals("GET", method);
		// Shows the encoding: UTF-8 percent escapes, a space as "+", and an "&" after every pair
		// including the last. All of it is appended after the "?" already in the URL.
		assertEquals("username=13800000000&keywords=%E4%BA%BA%E6%B0%91+%E8%B7%AF&", query);
		assertEquals("000000", res.getResultCode());
		assertEquals("fine", res.getData());
	}

	@Test
	public void postSendsJsonBody() {
		answer = "{\"resultCode\":\"000000\",\"data\":\"saved\"}";
		Req<Map<String, String>> req = new Req<Map<String, String>>();
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("cityCode", "0536");
		req.setData(data);
		TRes<String> res = HttpRequests.postForObject(base + "?username=u1", req, STRING_RES);
		assertEquals("POST", method);
		assertEquals("username=u1", query);
		// The body is exactly the data map wrapped in a data field, and the query written in the
		// URL arrives as given.
		assertEquals("{\"data\":{\"cityCode\":\"0536\"}}", body);
		assertEquals("saved", res.getData());
	}

	@Test
	public void nullWhenUnreachableOrNotJson() throws Exception {
		// An HTML reply arrives with status 200 but is not JSON, and both calls must give null
		// rather than throw.
		answer = "<html>busy</html>";
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("a", "b");
		assertNull(HttpRequests.getForObject(base + "?", args, STRING_RES));
		assertNull(HttpRequests.postForObject(base, new Req<String>(), STRING_RES));

		int closedPort;
		// The socket closes when the block ends, leaving a port with nothing listening for the
		// last two calls.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String closed = "http://127.0.0.1:" + closedPort + "/";
		assertNull(HttpRequests.getForObject(closed + "?", args, STRING_RES));
		assertNull(HttpRequests.postForObject(closed, new Req<String>(), STRING_RES));
	}
}
