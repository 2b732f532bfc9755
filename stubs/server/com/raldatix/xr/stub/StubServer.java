package com.raldatix.xr.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers, which can't be had: one HTTP server on 127.0.0.1 that serves
 * every host the code names. It sets the "xr.server" setting (com.raldatix.xr.app.ServerSetting),
 * so that a base such as http://bbs.example/api is reached as http://127.0.0.1:PORT/bbs.example/api;
 * the first path segment names the host, and the Site registered for it answers.
 */
public final class StubServer {

	/** One replaced server: answers the requests of the hosts it is registered for. */
	public interface Site {
		void serve(Request request) throws IOException;
	}

	private static final Map<String, Site> SITES = new LinkedHashMap<String, Site>();
	private static HttpServer server;

	static {
		// Each module's server registers its hosts here.
		register(ContentServer.HOST, ContentServer.get());
		register(CenterServer.HOST, new CenterServer());
		register(VideoServer.API_HOST, VideoServer.INSTANCE);
		register(VideoServer.PARSER_HOST, VideoServer.INSTANCE);
		ThreadServer threads = new ThreadServer();
		register("api.bbs.example", threads);
		register(ThreadServer.PORTAL_HOST, threads);
		register("tq.bbs.example", AccountServer.INSTANCE);
		register("other.bbs.example", AccountServer.INSTANCE);
		register("www.bbs.example", AccountServer.INSTANCE);
		register(GiftServer.HOST, new GiftServer());
		register(MallServer.HOST, new MallServer());
	}

	private StubServer() {
	}

	/** Registers a site for a host (as the code names it, with its port if any). */
	public static synchronized void register(String host, Site site) {
		SITES.put(host, site);
	}

	/** The site registered for a host, or null. */
	public static synchronized Site site(String host) {
		return SITES.get(host);
	}

	/** Starts the server once for this class loader and points the setting at it. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				try {
					dispatch(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					Request.of(exchange).send(500, "text/plain", String.valueOf(e));
				} finally {
					exchange.close();
				}
			});
			server.start();
		}
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("xr.server", address);
		return address;
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		int slash = path.indexOf('/', 1);
		String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
		Site site;
		synchronized (StubServer.class) {
			site = SITES.get(host);
		}
		Request request = Request.of(exchange);
		request.path = slash < 0 ? "/" : path.substring(slash);
		if (site == null) {
			request.send(404, "text/plain", "no such host: " + host);
		} else {
			site.serve(request);
		}
	}

	/** A request to a site: its path below the host, query, form and body. */
	public static final class Request {
		public final HttpExchange exchange;
		public String path;
		public final Map<String, String> query;
		private byte[] body;

		private Request(HttpExchange exchange) {
			this.exchange = exchange;
			this.query = parse(exchange.getRequestURI().getRawQuery());
		}

		static Request of(HttpExchange exchange) {
			return new Request(exchange);
		}

		public String method() {
			return exchange.getRequestMethod();
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public byte[] body() throws IOException {
			if (body == null) {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				body = out.toByteArray();
			}
			return body;
		}

		/** The body as url-encoded form fields. */
		public Map<String, String> form() throws IOException {
			return parse(new String(body(), StandardCharsets.UTF_8));
		}

		public String param(String name) {
			return query.get(name);
		}

		public void send(int status, String contentType, String text) throws IOException {
			send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		public void send(int status, String contentType, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			if (data.length > 0) {
				OutputStream out = exchange.getResponseBody();
				out.write(data);
			}
		}

		public void json(String json) throws IOException {
			send(200, "application/json", json);
		}

		public static Map<String, String> parse(String raw) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			if (raw == null || raw.isEmpty()) {
				return map;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
			return map;
		}
	}
}
