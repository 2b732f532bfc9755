package com.raldatix.xr.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the article module's content server (www.gamesite.example), which can't be had.
 * Articles, channels and the family page are kept in memory, seeded from stubdata/content.json;
 * every answer is computed from them and the request:
 * api/wzzj/index (ConfigJson), api/wzzj/cat?id=&lt;channel&gt;&amp;p=N[&amp;o=like] (ArticleListJson),
 * api/wzzj/search?q=&amp;p=N (SearchArticleJson), api/g/post?n=&lt;slug&gt; | id= | url= [&amp;img=off] (HtmlPage),
 * api/l/like?id=&amp;like=1|0, api/g/comments?id= (CommentsJson), POST api/g/comment?id= (PostResult),
 * img/&lt;name&gt; (a small generated PNG). Urls in answers point back at this server, but for an
 * article's video link, which names a video page as the video parser knows it.
 */
public final class ContentServer implements StubServer.Site {

	public static final String HOST = "www.gamesite.example";
	static final int PAGE_SIZE = 3;
	static final int SEARCH_PAGE_SIZE = 2;

	private static ContentServer instance;

	private final JsonObject data;
	private final List<JsonObject> articles = new ArrayList<JsonObject>();

	private ContentServer() {
		InputStream in = ContentServer.class.getClassLoader().getResourceAsStream("stubdata/content.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			articles.add(e.getAsJsonObject());
		}
	}

	public static synchronized ContentServer get() {
		if (instance == null) {
			instance = new ContentServer();
		}
		return instance;
	}

	/** The likes an article has now (for tests of the like job). */
	public synchronized int likes(int id) {
		JsonObject a = byId(id);
		return a == null ? -1 : a.get("likes").getAsInt();
	}

	/** The comments an article has now. */
	public synchronized int commentCount(int id) {
		JsonObject a = byId(id);
		return a == null ? -1 : a.getAsJsonArray("comments").size();
	}

	/** The url of an article page as the app asks for it (through the xr.server setting). */
	public static String postUrl(String slug) {
		return System.getProperty("xr.server") + "/" + HOST + "/api/g/post/?n=" + slug;
	}

	@Override
	public synchronized void serve(StubServer.Request r) throws IOException {
		String base = "http://" + r.header("Host") + "/" + HOST;
		String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
		if (path.equals("/api/wzzj/index")) {
			r.json(index(base));
		} else if (path.equals("/api/wzzj/cat")) {
			r.json(channel(base, r.param("id"), page(r), "like".equals(r.param("o"))));
		} else if (path.equals("/api/wzzj/search")) {
			r.json(search(base, r.param("q"), page(r)));
		} else if (path.equals("/api/g/post")) {
			JsonObject a = find(r);
			if (a == null) {
				r.send(404, "application/json", "{\"status\":\"error\"}");
			} else {
				r.json(post(base, a, "off".equals(r.param("img"))));
			}
		} else if (path.equals("/api/l/like")) {
			JsonObject a = find(r);
			if (a == null) {
				r.send(404, "application/json", "{\"status\":\"error\"}");
				return;
			}
			int likes = a.get("likes").getAsInt() + ("1".equals(r.param("like")) ? 1 : -1);
			a.addProperty("likes", Math.max(0, likes));
			r.json("{\"status\":\"ok\",\"likes\":" + a.get("likes").getAsInt() + "}");
		} else if (path.equals("/api/g/comments")) {
			JsonObject a = find(r);
			if (a == null) {
				r.send(404, "application/json", "{\"status\":\"error\"}");
			} else {
				r.json(comments(base, a));
			}
		} else if (path.equals("/api/g/comment") && r.method().equals("POST")) {
			JsonObject a = find(r);
			String content = r.form().get("content");
			JsonObject result = new JsonObject();
			if (a == null) {
				result.addProperty("status", "error");
				result.addProperty("error", "文章不存在");
			} else if (content == null || content.trim().isEmpty()) {
				result.addProperty("status", "error");
				result.addProperty("error", "评论内容不能为空");
			} else {
				JsonObject c = new JsonObject();
				c.addProperty("name", "网友");
				c.addProperty("content", content.trim());
				c.addProperty("posttime", "刚刚");
				a.getAsJsonArray("comments").add(c);
				result.addProperty("status", "ok");
			}
			r.json(result.toString());
		} else if (path.startsWith("/img/")) {
			r.send(200, "image/png", png(path));
		} else {
			r.send(404, "text/plain", "no such page: " + path);
		}
	}

	private static int page(StubServer.Request r) {
		try {
			return Math.max(1, Integer.parseInt(r.param("p")));
		} catch (Exception e) {
			return 1;
		}
	}

	private JsonObject byId(int id) {
		for (JsonObject a : articles) {
			if (a.get("id").getAsInt() == id) {
				return a;
			}
		}
		return null;
	}

	/** The article named by the request: n=slug, id=, or url= (its page url). */
	private JsonObject find(StubServer.Request r) {
		String slug = r.param("n");
		String url = r.param("url");
		if (url != null) {
			slug = url.substring(url.lastIndexOf('/') + 1).replace(".html", "");
		}
		for (JsonObject a : articles) {
			if (a.get("slug").getAsString().equals(slug) || a.get("id").getAsString().equals(r.param("id"))) {
				return a;
			}
		}
		return null;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** Data links to this host are pointed at this server. */
	private static String local(String base, String url) {
		return url.replace("http://" + HOST, base);
	}

	String index(String base) {
		JsonObject config = new JsonObject();
		config.addProperty("status", "ok");
		config.addProperty("search_url", base + "/api/wzzj/search/?q=");
		config.addProperty("family_title", data.get("family_title").getAsString());
		JsonArray colors = new JsonArray();
		for (JsonElement c : data.getAsJsonArray("colors")) {
			JsonObject color = new JsonObject();
			color.add("color", c);
			colors.add(color);
		}
		config.add("bgcolors", colors);
		JsonArray pages = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject page = new JsonObject();
			page.add("id", c.get("id"));
			page.add("name", c.get("name"));
			page.add("title", c.get("name"));
			page.addProperty("url", base + "/api/wzzj/cat/?id=" + enc(c.get("name").getAsString()));
			pages.add(page);
		}
		config.add("pages", pages);
		config.add("family", JsonParser.parseString(local(base, data.getAsJsonArray("family").toString())));
		return config.toString();
	}

	private JsonObject row(String base, JsonObject a) {
		JsonObject row = new JsonObject();
		row.add("id", a.get("id"));
		row.addProperty("url", base + "/api/g/post/?n=" + a.get("slug").getAsString());
		row.addProperty("type", "article");
		row.add("title", a.get("title"));
		row.addProperty("img", base + "/img/" + a.get("slug").getAsString() + ".png");
		row.add("posttime", a.get("posttime"));
		row.add("author", a.get("author"));
		row.addProperty("comment", a.getAsJsonArray("comments").size());
		return row;
	}

	private static String paged(List<JsonObject> rows, int page, int size) {
		JsonObject json = new JsonObject();
		json.addProperty("status", "ok");
		json.addProperty("count", rows.size());
		json.addProperty("pages", (rows.size() + size - 1) / size);
		JsonArray posts = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			posts.add(rows.get(i));
		}
		json.add("posts", posts);
		return json.toString();
	}

	String channel(String base, String name, int page, boolean byLikes) {
		int cid = -1;
		for (JsonElement e : data.getAsJsonArray("channels")) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				cid = e.getAsJsonObject().get("id").getAsInt();
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : articles) {
			if (a.get("channel").getAsInt() == cid) {
				list.add(a);
			}
		}
		// Newest first, or most liked first.
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				if (byLikes && x.get("likes").getAsInt() != y.get("likes").getAsInt()) {
					return y.get("likes").getAsInt() - x.get("likes").getAsInt();
				}
				return y.get("posttime").getAsString().compareTo(x.get("posttime").getAsString());
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : list) {
			rows.add(row(base, a));
		}
		return paged(rows, page, PAGE_SIZE);
	}

	String search(String base, String q, int page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : articles) {
			if (q != null && !q.isEmpty() && (a.get("title").getAsString().contains(q) || a.get("body").getAsString().contains(q))) {
				JsonObject row = row(base, a);
				row.addProperty("id", a.get("id").getAsString());
				row.addProperty("summary", a.get("body").getAsString().replaceAll("<[^>]*>", "").replace("%s", ""));
				rows.add(row);
			}
		}
		return paged(rows, page, SEARCH_PAGE_SIZE);
	}

	/** The article page; with images off (img=off) its img tags are left out. */
	String post(String base, JsonObject a, boolean imagesOff) {
		String slug = a.get("slug").getAsString();
		String body = a.get("body").getAsString();
		if (imagesOff) {
			body = body.replaceAll("<img[^>]*>", "");
		}
		if (a.has("img")) {
			body = body.replaceFirst("%s", enc(base + "/img/" + a.get("img").getAsString()));
		}
		if (a.has("link")) {
			body = body.replaceFirst("%s", enc(base + "/api/g/post/?n=" + a.get("link").getAsString()));
		}
		if (a.has("video")) {
			body = body.replaceFirst("%s", enc(a.get("video").getAsString()));
		}
		if (a.has("tq")) {
			body = body.replaceFirst("%s", enc(a.get("tq").getAsString()));
		}
		String title = a.get("title").getAsString();
		String html = "<html><head><link rel=\"stylesheet\" href=\"app.css\"/><script src=\"app.js\"></script></head><body><h1>"
				+ title + "</h1><div class=\"info\">" + a.get("author").getAsString() + " " + a.get("posttime").getAsString()
				+ " 赞 " + a.get("likes").getAsInt() + "</div>" + body + "</body></html>";
		JsonObject page = new JsonObject();
		page.addProperty("status", "ok");
		page.add("id", a.get("id"));
		page.addProperty("type", "article");
		page.addProperty("url", base + "/api/g/post/?n=" + slug);
		page.addProperty("html", html);
		page.addProperty("title", title);
		page.add("posttime", a.get("posttime"));
		page.add("author", a.get("author"));
		page.addProperty("comment", a.getAsJsonArray("comments").size());
		page.addProperty("commentsurl", base + "/api/g/comments/?id=" + a.get("id").getAsInt());
		page.addProperty("postcommenturl", base + "/api/g/comment/?id=" + a.get("id").getAsInt());
		page.addProperty("visiturl", base + "/" + slug + ".html");
		page.addProperty("weiboimg", base + "/img/" + slug + ".png");
		page.addProperty("weibotext", title + " " + base + "/" + slug + ".html");
		page.addProperty("baseURL", base + "/");
		return page.toString();
	}

	String comments(String base, JsonObject a) {
		JsonObject json = new JsonObject();
		json.addProperty("status", "ok");
		json.addProperty("count", a.getAsJsonArray("comments").size());
		json.add("title", a.get("title"));
		json.add("id", a.get("id"));
		json.addProperty("posturl", base + "/api/g/post/?n=" + a.get("slug").getAsString());
		json.addProperty("postcommenturl", base + "/api/g/comment/?id=" + a.get("id").getAsInt());
		json.add("comments", a.getAsJsonArray("comments"));
		return json.toString();
	}

	/** A 16x16 PNG of one colour, taken from the name. */
	static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0xffffff;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write((rgb >> 8) & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[4096];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length });
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
