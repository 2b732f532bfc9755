/*
 * Serves the thread requests from in-memory state guarded by the synchronized serve, reading
 * stubdata/threads.json on the first request, and hands any request that yields no answer,
 * including ones naming an unknown topic or post, to ForumServer. A topic's replies are built
 * once, on first use, from its seeded posts and then padded with generated replies up to its
 * ReplyCount. Post ids, upload ids and new topic ids all come from the one counter nextId.
 */
package com.raldatix.xr.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatix.xr.app.ServerSetting;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the forum server's thread endpoints, in front of ForumServer on the same host
 * (api.bbs.example): GET /Topic/{id}, GET /Post/{topicId}?bf=&count= (replies from floor bf),
 * POST /Post/{topicId} (reply), PUT /Post/{postId}?a=jb (report) and ?vt=1|2|0 (agree, gag,
 * undo), POST /Comment/{postId}, POST /Attachment (multipart; GET /Attachment/{id} serves the
 * file), POST /Topic. Replies are made from the topics' reply counts and stubdata/threads.json;
 * the portal host (api.portal.example) serves the article pages named there. Everything else goes
 * to ForumServer.
 */
public final class ThreadServer implements StubServer.Site {

	public static final String PORTAL_HOST = "api.portal.example";

	/** A reply; its floor is its place in the topic (the topic itself is floor 0). */
	static final class Post {
		String id;
		int author;
		String body;
		String time;
		int floor;
		List<String> images = new ArrayList<String>();
		Set<Integer> agree = new HashSet<Integer>();
		Set<Integer> gag = new HashSet<Integer>();
		int reports;
		JsonArray comments = new JsonArray();
	}

	final ForumServer forum = ForumServer.INSTANCE;
	final Map<String, List<Post>> posts = new LinkedHashMap<String, List<Post>>();
	final Map<String, Post> postsById = new LinkedHashMap<String, Post>();
	final Map<Integer, byte[]> attachments = new LinkedHashMap<Integer, byte[]>();
	JsonObject data;
	int nextId = 90000;

	ThreadServer() {
		// Attachment 0: the portal's picture, a 2x2 red PNG.
		attachments.put(0, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mO4o6EBRAwQCgAjrgSxd194GgAAAABJRU5ErkJggg=="));
	}

	@Override
	public synchronized void serve(StubServer.Request request) throws IOException {
		if (data == null) {
			data = JsonParser.parseReader(new InputStreamReader(
					ThreadServer.class.getResourceAsStream("/stubdata/threads.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		String host = request.exchange.getRequestURI().getRawPath().split("/")[1];
		if (PORTAL_HOST.equals(host)) {
			portal(request);
			return;
		}
		String[] parts = request.path.substring(1).split("/");
		String method = request.method();
		if (parts.length == 2 && "GET".equals(method) && "Attachment".equals(parts[0])) {
			byte[] file = attachments.get(Integer.parseInt(parts[1]));
			request.send(file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
			return;
		}
		JsonObject answer = null;
		BbsAccounts.Account me = BbsAccounts.userOf(request);
		if (parts.length == 2 && "Topic".equals(parts[0]) && "GET".equals(method)) {
			answer = topic(parts[1], me);
		} else if (parts.length == 2 && "Post".equals(parts[0]) && "GET".equals(method)) {
			answer = replies(parts[1], me, ForumServer.intParam(request, "bf", 1),
					ForumServer.intParam(request, "count", 20));
		} else if (parts.length == 2 && "Post".equals(parts[0]) && "POST".equals(method)) {
			answer = reply(parts[1], me, request.form());
		} else if (parts.length == 2 && "Post".equals(parts[0]) && "PUT".equals(method)) {
			answer = "jb".equals(request.param("a")) ? report(parts[1], me) : vote(parts[1], me, request.param("vt"));
		} else if (parts.length == 2 && "Comment".equals(parts[0]) && "POST".equals(method)) {
			answer = comment(parts[1], me, request.form());
		} else if (parts.length == 1 && "Attachment".equals(parts[0]) && "POST".equals(method)) {
			answer = upload(request, me);
		} else if (parts.length == 1 && "Topic".equals(parts[0]) && "POST".equals(method)) {
			answer = publish(me, request.form());
		}
		if (answer == null) {
			forum.serve(request);
		} else {
			request.json(answer.toString());
		}
	}

	ForumServer.Topic findTopic(String id) {
		for (ForumServer.Topic t : forum.topics) {
			if (t.Id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The topic's replies, made once from its reply count and the seed posts. */
	List<Post> postsOf(ForumServer.Topic t) {
		List<Post> list = posts.get(t.Id);
		if (list == null) {
			list = new ArrayList<Post>();
			posts.put(t.Id, list);
			JsonArray seeded = data.getAsJsonObject("Posts").has(t.Id)
					? data.getAsJsonObject("Posts").getAsJsonArray(t.Id) : new JsonArray();
			for (JsonElement e : seeded) {
				JsonObject o = e.getAsJsonObject();
				add(t, list, o.get("Author").getAsInt(), o.get("Body").getAsString(), o.get("Time").getAsString());
			}
			while (list.size() < t.ReplyCount) {
				int n = list.size() + 1;
				add(t, list, 1001 + n % 3, "第" + (n + 1) + "楼的回复", t.CreateTime);
			}
			t.ReplyCount = list.size();
		}
		return list;
	}

	Post add(ForumServer.Topic t, List<Post> list, int author, String body, String time) {
		Post p = new Post();
		p.id = String.valueOf(nextId++);
		p.author = author;
		p.body = body;
		p.time = time;
		p.floor = list.size() + 1;
		list.add(p);
		postsById.put(p.id, p);
		return p;
	}

	static JsonObject user(int id) {
		BbsAccounts.Account a = BbsAccounts.byId(id);
		if (a != null) {
			return a.brief();
		}
		JsonObject o = new JsonObject();
		o.addProperty("Id", id);
		o.addProperty("Nickname", "");
		o.addProperty("Avatar", "");
		return o;
	}

	static JsonObject result(boolean ok, String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.addProperty("Ok", ok);
		o.addProperty("Code", ok ? 0 : 1);
		o.addProperty("Reason", reason);
		return o;
	}

	JsonObject topic(String id, BbsAccounts.Account me) {
		ForumServer.Topic t = findTopic(id);
		if (t == null) {
			return null;
		}
		postsOf(t);
		t.ViewCount++;
		JsonObject o = forum.article(t);
		o.addProperty("ret", 0);
		JsonObject main = new JsonObject();
		main.add("Author", user(t.CreatedBy));
		main.addProperty("Body", t.Body);
		o.add("MainPost", main);
		o.addProperty("CanReply", me != null);
		JsonObject share = new JsonObject();
		share.addProperty("Title", t.Title);
		share.addProperty("Text", t.Title);
		share.addProperty("Url", ServerSetting.at("http://api.bbs.example/Topic/" + t.Id));
		o.add("ShareInfo", share);
		return o;
	}

	JsonObject json(Post p, BbsAccounts.Account me) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", p.id);
		o.add("Author", user(p.author));
		o.addProperty("LastUpdateTime", p.time);
		o.addProperty("Body", p.body);
		JsonArray images = new JsonArray();
		for (String i : p.images) {
			images.add(ForumServer.reached(i));
		}
		o.add("Images", images);
		o.addProperty("Floor", p.floor);
		o.addProperty("FloorName", (p.floor + 1) + "楼");
		o.addProperty("VoteGoodCount", p.agree.size());
		o.addProperty("VoteBadCount", p.gag.size());
		o.addProperty("UserVoteGood", me != null && p.agree.contains(me.Id));
		o.addProperty("UserVoteBad", me != null && p.gag.contains(me.Id));
		o.add("Comments", p.comments);
		return o;
	}

	/** count replies from floor bf on. */
	JsonObject replies(String topicId, BbsAccounts.Account me, int bf, int count) {
		ForumServer.Topic t = findTopic(topicId);
		if (t == null) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (Post p : postsOf(t)) {
			if (p.floor >= bf && list.size() < count) {
				list.add(json(p, me));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.add("List", list);
		return o;
	}

	List<String> attachmentUrls(String ids) {
		List<String> urls = new ArrayList<String>();
		if (ids != null && ids.length() > 0) {
			for (String id : ids.split(",")) {
				if (attachments.containsKey(Integer.valueOf(id.trim()))) {
					urls.add("http://api.bbs.example/Attachment/" + id.trim());
				}
			}
		}
		return urls;
	}

	JsonObject reply(String topicId, BbsAccounts.Account me, Map<String, String> form) {
		ForumServer.Topic t = findTopic(topicId);
		if (t == null) {
			return null;
		}
		if (me == null) {
			return result(false, "请先登录");
		}
		String body = form.containsKey("Body") ? form.get("Body") : "";
		List<String> images = attachmentUrls(form.get("AttachmentIds"));
		if (body.trim().length() == 0 && images.isEmpty()) {
			return result(false, "内容不能为空");
		}
		List<Post> list = postsOf(t);
		Post p = add(t, list, me.Id, body, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		p.images.addAll(images);
		t.ReplyCount = list.size();
		if (!t.RepliedBy.contains(me.Id)) {
			t.RepliedBy.add(me.Id);
		}
		JsonObject o = result(true, "");
		o.add("Result", json(p, me));
		return o;
	}

	JsonObject report(String postId, BbsAccounts.Account me) {
		Post p = postsById.get(postId);
		if (p == null && findTopic(postId) == null) {
			return null;
		}
		if (me == null) {
			return result(false, "请先登录");
		}
		if (p != null) {
			p.reports++;
		}
		return result(true, "");
	}

	JsonObject vote(String postId, BbsAccounts.Account me, String vt) {
		Post p = postsById.get(postId);
		if (p == null) {
			return null;
		}
		if (me == null) {
			return result(false, "请先登录");
		}
		p.agree.remove(me.Id);
		p.gag.remove(me.Id);
		if ("1".equals(vt)) {
			p.agree.add(me.Id);
		} else if ("2".equals(vt)) {
			p.gag.add(me.Id);
		}
		JsonObject o = result(true, "");
		JsonObject v = new JsonObject();
		v.addProperty("VoteGoodCount", p.agree.size());
		v.addProperty("UserVoteGood", p.agree.contains(me.Id));
		v.addProperty("VoteBadCount", p.gag.size());
		v.addProperty("UserVoteBad", p.gag.contains(me.Id));
		o.add("Result", v);
		return o;
	}

	JsonObject comment(String postId, BbsAccounts.Account me, Map<String, String> form) {
		Post p = postsById.get(postId);
		if (p == null) {
			return null;
		}
		if (me == null) {
			return result(false, "请先登录");
		}
		String body = form.containsKey("Body") ? form.get("Body").trim() : "";
		if (body.length() == 0) {
			return result(false, "内容不能为空");
		}
		JsonObject c = new JsonObject();
		c.add("CommentBy", me.brief());
		c.addProperty("Body", body);
		p.comments.add(c);
		return result(true, "");
	}

	/** Keeps each file part of a multipart body and answers its id and url. */
	JsonObject upload(StubServer.Request request, BbsAccounts.Account me) throws IOException {
		if (me == null) {
			return result(false, "请先登录");
		}
		JsonArray list = new JsonArray();
		for (byte[] file : fileParts(request.header("Content-Type"), request.body())) {
			int id = nextId++;
			attachments.put(id, file);
			JsonObject o = new JsonObject();
			o.addProperty("Id", id);
			o.addProperty("ThumbnailUrl", ServerSetting.at("http://api.bbs.example/Attachment/" + id));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.add("List", list);
		return o;
	}

	/** The contents of the parts of a multipart/form-data body that carry a file name. */
	static List<byte[]> fileParts(String contentType, byte[] body) {
		List<byte[]> files = new ArrayList<byte[]>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return files;
		}
		byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String mark = new String(boundary, StandardCharsets.ISO_8859_1);
		int at = text.indexOf(mark);
		while (at >= 0) {
			int next = text.indexOf(mark, at + mark.length());
			if (next < 0) {
				break;
			}
			String part = text.substring(at + mark.length(), next);
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd >= 0 && part.substring(0, headersEnd).contains("filename=")) {
				String content = part.substring(headersEnd + 4, part.length() - 2);
				files.add(content.getBytes(StandardCharsets.ISO_8859_1));
			}
			at = next;
		}
		return files;
	}

	JsonObject publish(BbsAccounts.Account me, Map<String, String> form) {
		if (me == null) {
			return result(false, "请先登录后再发帖");
		}
		String title = form.containsKey("Title") ? form.get("Title").trim() : "";
		ForumServer.Forum f = forum.forums.get(form.get("ForumId"));
		if (f == null || title.length() < 5) {
			return result(false, f == null ? "版块不存在" : "标题至少5个字");
		}
		ForumServer.Topic t = new ForumServer.Topic();
		t.Id = String.valueOf(nextId++);
		t.ForumId = f.Id;
		t.TypeId = form.containsKey("PostTypeId") ? Integer.parseInt(form.get("PostTypeId")) : 0;
		t.Title = title;
		t.Body = form.containsKey("Body") ? form.get("Body") : "";
		t.CreatedBy = me.Id;
		t.CreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		t.Pictures.addAll(attachmentUrls(form.get("AttachmentIds")));
		forum.topics.add(t);
		posts.put(t.Id, new ArrayList<Post>());
		JsonObject o = result(true, "");
		o.add("Result", forum.article(t));
		return o;
	}

	/** An article page of the portal, by name, as HtmlPage JSON. */
	void portal(StubServer.Request request) throws IOException {
		JsonObject pages = data.getAsJsonObject("Portal");
		String name = request.param("name");
		if (name == null || !pages.has(name)) {
			request.send(404, "application/json", "{}");
			return;
		}
		JsonObject page = pages.getAsJsonObject(name);
		String base = ServerSetting.at("http://" + PORTAL_HOST + "/index.php?c=Nzs&a=getcontent&site=1&name=");
		JsonObject o = new JsonObject();
		o.addProperty("title", page.get("title").getAsString());
		o.addProperty("sharetext", page.get("sharetext").getAsString());
		o.addProperty("shareimg", "");
		o.addProperty("baseUrl", base + name);
		o.addProperty("html", page.get("html").getAsString()
				.replace("{portal}", java.net.URLEncoder.encode(base, StandardCharsets.UTF_8))
				.replace("{image}", java.net.URLEncoder.encode(ServerSetting.at("http://api.bbs.example/Attachment/0"), StandardCharsets.UTF_8)));
		request.json(o.toString());
	}
}
