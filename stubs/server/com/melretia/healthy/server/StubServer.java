package com.melretia.healthy.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (its /healthy/crm/... endpoints and its image host), run in the
 * test JVM on a free loopback port. The app's host names stay as written: the JVM proxy settings
 * http.proxyHost/http.proxyPort, set by {@link #start()}, send all of them here. Requests are
 * routed by the part of the path after /healthy/crm/; parameters come from the query string, a
 * form-encoded body or a multipart/form-data body. Data lives in memory ({@link Store}).
 */
public class StubServer {

	/** Answers one endpoint: a String is sent as an HTML page, anything else as JSON. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** One request: its path after /healthy/crm/, its text parameters and uploaded files. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final List<byte[]> files = new ArrayList<byte[]>();

		Request(String path) {
			this.path = path;
		}

		public String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}
	}

	private static StubServer running;

	public final Store store = new Store();
	/** What the server's editors entered (content.json). */
	public ContentRoutes content;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Gson gson = new Gson();
	private HttpServer http;

	/** Starts the server once for this JVM and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			StubServer server = new StubServer();
			server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.http.createContext("/", server.new Handler());
			server.content = new ContentRoutes(server);
			new UserRoutes(server);
			new FriendRoutes(server);
			new RecordRoutes(server);
			new BodyRoutes(server);
			new ReportRoutes(server);
			new AssessRoutes(server);
			new NewsRoutes(server);
			server.http.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
			running = server;
		}
		return running;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> reply = reply("true", "0", "操作成功");
		reply.put("data", data);
		return reply;
	}

	public static Map<String, Object> fail(String msg) {
		return reply("false", "1", msg);
	}

	/** The reply for a list with nothing in it: code 88888 and an empty data list. */
	public static Map<String, Object> empty(String msg) {
		Map<String, Object> reply = reply("false", "88888", msg);
		reply.put("data", new ArrayList<Object>());
		return reply;
	}

	private static Map<String, Object> reply(String success, String code, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", success);
		reply.put("code", code);
		reply.put("msg", msg);
		return reply;
	}

	private class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getPath();
				byte[] body = readAll(exchange.getRequestBody());
				int crm = path.indexOf("/healthy/crm/");
				Route route = crm < 0 ? null : routes.get(path.substring(crm + "/healthy/crm/".length()));
				if (route != null) {
					Request request = new Request(path.substring(crm + "/healthy/crm/".length()));
					readParams(request, exchange.getRequestURI().getRawQuery());
					readBody(request, exchange.getRequestHeaders().getFirst("Content-Type"), body);
					Object answer = route.handle(request);
					boolean html = answer instanceof String;
					send(exchange, 200, html ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
							(html ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
				} else if (store.images.containsKey(path)) {
					send(exchange, 200, "image/jpeg", store.images.get(path));
				} else if (!path.contains("/healthy/upload/") && path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
					send(exchange, 200, "image/png", placeholder());
				} else {
					send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void readParams(Request request, String encoded) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			request.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void readBody(Request request, String type, byte[] body) throws IOException {
		if (type == null) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			readParams(request, new String(body, StandardCharsets.ISO_8859_1));
		} else if (type.startsWith("multipart/form-data")) {
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
					.getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headerStart = start + boundary.length + 2;
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
				int next = indexOf(body, boundary, headerStart);
				if (headerEnd < 0 || next < 0) {
					break;
				}
				String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
				byte[] value = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
				String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=")) {
					request.files.add(value);
				} else {
					request.params.put(name, new String(value, StandardCharsets.UTF_8));
				}
				start = next;
			}
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A small solid image for the image paths outside the uploads (editor content with no files here). */
	private static byte[] placeholder() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(0x90, 0xCA, 0xF9));
		graphics.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
