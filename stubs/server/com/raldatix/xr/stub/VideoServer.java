/*
 * Routes each request in the synchronized serve method, so only one request at a time reads or
 * changes the in-memory maps. The /media/ and parse paths build HLS playlists from each video's
 * list of segment lengths. All other /api/ names go through api, which resolves the sid cookie to
 * a user first; only the names after the public ones require that user.
 */
package com.raldatix.xr.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the video module's servers: the video API (203.0.113.10:1080, paths under /api)
 * and the video parser (videoparser.gamesite.example:1080), which turns a page or stream address
 * into a list of HLS segments, served here too. The API keeps users and their sessions (cookie
 * "sid"), friends and friend requests, favourites, history, comments, danmaku and sign-ins in
 * memory, seeded from stubdata/video/videos.json. Every API answer is {"retn", "desc"} with any
 * payload under "result".
 */
public final class VideoServer implements StubServer.Site {
	public static final String API_HOST = "203.0.113.10:1080";
	public static final String PARSER_HOST = "videoparser.gamesite.example:1080";
	public static final VideoServer INSTANCE = new VideoServer();
	/** Length of one HLS piece, in seconds. */
	private static final int PIECE = 10;

	/** Videos by id, in seed order. */
	final Map<String, JsonObject> videos = new LinkedHashMap<String, JsonObject>();
	/** Danmaku per video id, as {c, m}. */
	final Map<String, List<JsonObject>> danmaku = new LinkedHashMap<String, List<JsonObject>>();
	final JsonObject seed;
	/** Users by id, with their account and password. */
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** User id by session. */
	final Map<String, String> sessions = new LinkedHashMap<String, String>();
	final Map<String, List<String>> friends = new HashMap<String, List<String>>();
	/** Pending friend requests to a user: requester id and message. */
	final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();
	final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
	final Map<String, List<String>> history = new HashMap<String, List<String>>();
	final List<JsonObject> actions = new ArrayList<JsonObject>();
	final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
	final Map<String, String> signedOn = new HashMap<String, String>();
	final Map<String, Integer> signDays = new HashMap<String, Integer>();
	final List<String> feedback = new ArrayList<String>();
	/** Verification codes sent, by account (the stand-in for the text message). */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	public VideoServer() {
		seed = JsonParser.parseReader(new InputStreamReader(
				VideoServer.class.getResourceAsStream("/stubdata/video/videos.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("videos")) {
			JsonObject video = e.getAsJsonObject();
			String id = video.get("id").getAsString();
			videos.put(id, video);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement d : video.getAsJsonArray("danmaku")) {
				list.add(d.getAsJsonObject());
			}
			danmaku.put(id, list);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		}
	}

	@Override
	public synchronized void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/media/")) {
			media(request, path.substring(7));
		} else if (path.equals("/api/video/parse_video_addr")) {
			parse(request);
		} else if (path.equals("/api/get_msg")) {
			getMsg(request);
		} else if (path.equals("/api/post_msg")) {
			postMsg(request);
		} else if (path.startsWith("/api/")) {
			JsonObject reply = api(path.substring(5), request);
			if (reply == null) {
				request.send(404, "text/plain", "no such path: " + path);
			} else {
				request.json(reply.toString());
			}
		} else {
			request.send(404, "text/plain", "no such path: " + path);
		}
	}

	/** The envelope every API answer carries. */
	static JsonObject answer(int retn, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("retn", retn);
		o.addProperty("desc", desc);
		return o;
	}

	private void parse(StubServer.Request request) throws IOException {
		String url = request.param("url");
		JsonObject video = null;
		for (JsonObject v : videos.values()) {
			if (v.get("url").getAsString().equals(url)) {
				video = v;
			}
		}
		if (video == null) {
			request.send(404, "application/json", "{\"source\":\"stub\",\"data\":[]}");
			return;
		}
		String id = video.get("id").getAsString();
		String base = "http://" + request.header("Host") + "/" + PARSER_HOST + "/media/" + id + "/";
		JsonArray segs = new JsonArray();
		JsonArray lengths = video.getAsJsonArray("segments");
		for (int i = 0; i < lengths.size(); i++) {
			JsonObject seg = new JsonObject();
			seg.addProperty("url", base + i + ".m3u8");
			seg.addProperty("duration", lengths.get(i).getAsInt());
			seg.addProperty("size", 0);
			segs.add(seg);
		}
		JsonObject data = new JsonObject();
		data.addProperty("segs_count", segs.size());
		data.addProperty("video_ratio", "normal");
		data.add("segs_info", segs);
		data.addProperty("video_format", "m3u8");
		JsonArray datas = new JsonArray();
		datas.add(data);
		JsonObject reply = new JsonObject();
		reply.addProperty("source", "stub");
		reply.add("data", datas);
		reply.addProperty("video_id", id);
		request.json(reply.toString());
	}

	/** <id>/<n>.m3u8 is a master playlist naming the size; <id>/<n>/index.m3u8 lists the pieces. */
	private void media(StubServer.Request request, String rest) throws IOException {
		String[] parts = rest.replace(".m3u8", "").split("/");
		JsonObject video = videos.get(parts[0]);
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
		if (video == null || n < 0 || n >= video.getAsJsonArray("segments").size()) {
			request.send(404, "text/plain", "no such stream: " + rest);
			return;
		}
		StringBuilder sb = new StringBuilder("#EXTM3U\n");
		if (parts.length == 2) {
			sb.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=").append(video.get("width").getAsInt())
					.append('x').append(video.get("height").getAsInt()).append('\n').append(n).append("/index.m3u8\n");
		} else {
			int seconds = video.getAsJsonArray("segments").get(n).getAsInt();
			sb.append("#EXT-X-TARGETDURATION:").append(PIECE).append('\n');
			for (int i = 0; seconds > 0; i++, seconds -= PIECE) {
				sb.append("#EXTINF:").append(Math.min(PIECE, seconds)).append(".0,\npiece").append(i).append(".ts\n");
			}
			sb.append("#EXT-X-ENDLIST\n");
		}
		request.send(200, "application/vnd.apple.mpegurl", sb.toString());
	}

	private void getMsg(StubServer.Request request) throws IOException {
		List<JsonObject> list = danmaku.get(request.param("video_id"));
		if (list == null) {
			request.json(answer(-1, "no such video").toString());
			return;
		}
		JsonArray result = new JsonArray();
		for (JsonObject d : list) {
			result.add(d);
		}
		JsonObject reply = answer(0, "ok");
		reply.add("result", result);
		request.json(reply.toString());
	}

	private void postMsg(StubServer.Request request) throws IOException {
		List<JsonObject> list = danmaku.get(request.param("video_id"));
		String msg = request.param("msg");
		String time = request.param("time");
		if (list == null) {
			request.json(answer(-1, "no such video").toString());
		} else if (msg == null || msg.trim().isEmpty() || time == null) {
			request.json(answer(-1, "empty message").toString());
		} else {
			JsonObject d = new JsonObject();
			d.addProperty("c", Float.parseFloat(time) + ",ffffff,1,25");
			d.addProperty("m", msg);
			list.add(d);
			request.json(answer(0, "ok").toString());
		}
	}

	/** The user a user sees: without account and password. */
	JsonObject publicUser(String id) {
		JsonObject user = users.get(id).deepCopy();
		user.remove("account");
		user.remove("pass");
		return user;
	}

	/** A video as the lists give it: without the parser's and danmaku fields. */
	JsonObject listed(JsonObject video) {
		JsonObject v = video.deepCopy();
		for (String key : new String[] { "url", "segments", "danmaku", "width", "height" }) {
			v.remove(key);
		}
		v.addProperty("comment_num", comments.containsKey(v.get("id").getAsString())
				? comments.get(v.get("id").getAsString()).size() : 0);
		return v;
	}

	static JsonObject answer(int retn, String desc, JsonElement result) {
		JsonObject o = answer(retn, desc);
		o.add("result", result);
		return o;
	}

	JsonArray videoList(List<String> ids) {
		JsonArray list = new JsonArray();
		for (String id : ids) {
			list.add(listed(videos.get(id)));
		}
		return list;
	}

	JsonObject page(String listKey, JsonArray all, int pageNo, int pageSize) {
		JsonArray part = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
			part.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("page_no", pageNo);
		page.addProperty("page_size", pageSize);
		page.addProperty("total_count", all.size());
		page.add(listKey, part);
		return page;
	}

	static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The password register sends: length and offset bytes, then its bytes under the app's key (all zero). */
	static String unhash(String hash) {
		byte[] b = new byte[hash.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hash.substring(2 * i, 2 * i + 2), 16);
		}
		int m = b[1] & 0xff;
		int length = (b[0] & 0xff) ^ (8 * m);
		return new String(b, 2, length, StandardCharsets.UTF_8);
	}

	JsonObject login(StubServer.Request request, String id) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, id);
		request.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return answer(0, "ok", publicUser(id));
	}

	void act(String user, String videoId) {
		JsonObject action = new JsonObject();
		action.addProperty("id", String.valueOf(actions.size() + 1));
		action.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		action.add("user", publicUser(user));
		action.add("video", listed(videos.get(videoId)));
		actions.add(0, action);
	}

	/** Answers /api/<name>; null for a name it doesn't know. */
	JsonObject api(String name, StubServer.Request request) throws IOException {
		String cookie = request.header("Cookie");
		String me = null;
		if (cookie != null) {
			for (String part : cookie.split(";\\s*")) {
				if (part.startsWith("sid=")) {
					me = sessions.get(part.substring(4));
				}
			}
		}
		String videoId = request.param("video_id");
		JsonObject video = videoId == null ? null : videos.get(videoId);
		if (name.equals("login")) {
			Map<String, String> form = request.form();
			for (JsonObject user : users.values()) {
				if (user.get("account").getAsString().equals(form.get("account"))) {
					return user.get("pass").getAsString().equals(form.get("pass"))
							? login(request, user.get("id").getAsString()) : answer(-1, "wrong password");
				}
			}
			return answer(-1, "no such account");
		} else if (name.equals("register")) {
			Map<String, String> form = request.form();
			String account = form.get("account");
			if (account == null || account.isEmpty() || form.get("name") == null) {
				return answer(-1, "account and name needed");
			}
			for (JsonObject user : users.values()) {
				if (user.get("account").getAsString().equals(account)) {
					return answer(-1, "account taken");
				}
			}
			JsonObject user = new JsonObject();
			String id = "u" + (users.size() + 1);
			user.addProperty("id", id);
			user.addProperty("name", form.get("name"));
			user.addProperty("account", account);
			user.addProperty("pass", unhash(form.get("pass")));
			users.put(id, user);
			return login(request, id);
		} else if (name.equals("anon_login")) {
			Map<String, String> form = request.form();
			if (!"1".equals(form.get("anon"))) {
				return answer(-1, "not anonymous");
			}
			JsonObject user = new JsonObject();
			String id = "u" + (users.size() + 1);
			user.addProperty("id", id);
			user.addProperty("name", form.containsKey("account") ? form.get("account") : "guest" + id);
			user.addProperty("account", "");
			user.addProperty("pass", "");
			users.put(id, user);
			return login(request, id);
		} else if (name.equals("get_home_videos")) {
			JsonArray home = new JsonArray();
			for (JsonElement c : seed.getAsJsonArray("channels")) {
				JsonObject section = new JsonObject();
				String channel = c.getAsJsonObject().get("id").getAsString();
				section.addProperty("id", channel);
				section.addProperty("name", c.getAsJsonObject().get("name").getAsString());
				JsonArray channels = new JsonArray();
				channels.add(c);
				section.add("channels", channels);
				section.add("videos", videoList(inChannel(channel, null)));
				home.add(section);
			}
			return answer(0, "ok", home);
		} else if (name.equals("get_channel")) {
			JsonArray all = videoList(inChannel(request.param("channel_id"), null));
			return answer(0, "ok", page("videos", all, number(request.param("page_no"), 1), 10));
		} else if (name.equals("get_about_videos")) {
			return video == null ? answer(-1, "no such video")
					: answer(0, "ok", videoList(inChannel(video.get("channel_id").getAsString(), videoId)));
		} else if (name.equals("get_live_videos")) {
			JsonArray live = new JsonArray();
			for (JsonElement l : seed.getAsJsonArray("live")) {
				if (video == null || video.get("channel_id").equals(l.getAsJsonObject().get("channel_id"))) {
					live.add(l);
				}
			}
			return answer(0, "ok", live);
		} else if (name.equals("add_play_count")) {
			if (video == null) {
				return answer(-1, "no such video");
			}
			video.addProperty("play_num", video.get("play_num").getAsInt() + 1);
			return answer(0, "ok");
		} else if (name.equals("get_comment")) {
			JsonArray list = new JsonArray();
			if (comments.containsKey(videoId)) {
				for (JsonObject c : comments.get(videoId)) {
					list.add(c);
				}
			}
			return video == null ? answer(-1, "no such video") : answer(0, "ok", list);
		} else if (name.equals("get_hot_tags")) {
			final Map<String, Integer> count = new LinkedHashMap<String, Integer>();
			for (JsonObject v : videos.values()) {
				for (JsonElement t : v.getAsJsonArray("tags")) {
					count.merge(t.getAsString(), v.get("play_num").getAsInt(), Integer::sum);
				}
			}
			List<String> tags = new ArrayList<String>(count.keySet());
			tags.sort((a, b) -> count.get(b) - count.get(a));
			JsonArray list = new JsonArray();
			for (String t : tags) {
				list.add(t);
			}
			return answer(0, "ok", list);
		} else if (name.equals("search")) {
			String keyword = request.param("keyword") == null ? "" : request.param("keyword").toLowerCase();
			JsonArray found = new JsonArray();
			for (String id : users.keySet()) {
				if (users.get(id).get("name").getAsString().toLowerCase().contains(keyword)) {
					found.add(publicUser(id));
				}
			}
			return answer(0, "ok", page("users", found, number(request.param("page_no"), 1), 10));
		} else if (name.equals("get_banners")) {
			return answer(0, "ok", seed.getAsJsonArray("banners"));
		} else if (name.equals("get_news") || name.equals("get_page")) {
			for (JsonElement e : seed.getAsJsonArray(name.equals("get_news") ? "news" : "pages")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
					return answer(0, "ok", e);
				}
			}
			return answer(-1, "no such page");
		} else if (name.equals("send_check_code")) {
			String account = request.param("account");
			if (account == null || !account.contains("@")) {
				return answer(-1, "no such account");
			}
			codes.put(account, String.format("%04d", random.nextInt(10000)));
			return answer(0, "sent");
		} else if (name.equals("check_code")) {
			String code = codes.get(request.param("account"));
			return code != null && code.equals(request.param("check_code")) ? answer(0, "ok") : answer(-1, "wrong code");
		} else if (name.equals("add_to_history") || name.equals("add_fav")) {
			if (me == null) {
				return answer(-1, "not logged in");
			}
			if (video == null) {
				return answer(-1, "no such video");
			}
			List<String> list = list(name.equals("add_fav") ? favourites : history, me);
			list.remove(videoId);
			list.add(0, videoId);
			if (name.equals("add_fav")) {
				video.addProperty("collect_num", video.get("collect_num").getAsInt() + 1);
			}
			act(me, videoId);
			return answer(0, "ok");
		}
		if (me == null) {
			return answer(-1, "not logged in");
		}
		if (name.equals("logout")) {
			sessions.values().remove(me);
			return answer(0, "ok");
		} else if (name.equals("get_friend_list")) {
			JsonArray list = new JsonArray();
			for (String id : list(friends, me)) {
				list.add(publicUser(id));
			}
			return answer(0, "ok", list);
		} else if (name.equals("get_online_users")) {
			JsonArray online = new JsonArray();
			for (String id : new HashSet<String>(sessions.values())) {
				online.add(publicUser(id));
			}
			return answer(0, "ok", page("users", online, number(request.param("page_no"), 1),
					number(request.param("page_size"), 10)));
		} else if (name.equals("add_friend")) {
			String to = request.param("friend_id");
			if (!users.containsKey(to) || to.equals(me)) {
				return answer(-1, "no such user");
			}
			if (!requests.containsKey(to)) {
				requests.put(to, new LinkedHashMap<String, String>());
			}
			requests.get(to).put(me, request.param("msg") == null ? "" : request.param("msg"));
			return answer(0, "ok");
		} else if (name.equals("accept_friend")) {
			String from = request.param("friend_id");
			if (!requests.containsKey(me) || requests.get(me).remove(from) == null) {
				return answer(-1, "no such request");
			}
			list(friends, me).add(from);
			list(friends, from).add(me);
			return answer(0, "ok");
		} else if (name.equals("keep_alive")) {
			JsonArray pending = new JsonArray();
			if (requests.containsKey(me)) {
				for (Map.Entry<String, String> r : requests.get(me).entrySet()) {
					JsonObject req = new JsonObject();
					req.add("user", publicUser(r.getKey()));
					req.addProperty("msg", r.getValue());
					pending.add(req);
				}
			}
			JsonObject reply = answer(0, "ok", pending);
			reply.addProperty("inteval", 30);
			return reply;
		} else if (name.equals("get_friend_action")) {
			JsonArray list = new JsonArray();
			for (JsonObject a : actions) {
				if (list(friends, me).contains(a.getAsJsonObject("user").get("id").getAsString())) {
					list.add(a);
				}
			}
			JsonObject page = page("list", list, number(request.param("page_no"), 1), number(request.param("page_size"), 10));
			return answer(0, "ok", page.getAsJsonArray("list"));
		} else if (name.equals("get_fav_videos")) {
			return answer(0, "ok", page("list", videoList(list(favourites, me)), 1, 100));
		} else if (name.equals("get_history")) {
			JsonArray list = new JsonArray();
			for (String id : list(history, me)) {
				JsonObject h = new JsonObject();
				h.add("channelVideo", listed(videos.get(id)));
				h.addProperty("rate", "0");
				list.add(h);
			}
			return answer(0, "ok", list);
		} else if (name.equals("del_history")) {
			return list(history, me).remove(videoId) ? answer(0, "ok") : answer(-1, "not in history");
		} else if (name.equals("post_comment")) {
			String text = request.param("comment");
			if (video == null || text == null || text.trim().isEmpty()) {
				return answer(-1, video == null ? "no such video" : "empty comment");
			}
			JsonObject c = new JsonObject();
			c.add("user", publicUser(me));
			c.addProperty("comment", text);
			c.addProperty("time", System.currentTimeMillis() / 1000);
			list(comments, videoId).add(c);
			return answer(0, "ok");
		} else if (name.equals("sign")) {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			boolean again = today.equals(signedOn.get(me));
			if (!again) {
				signedOn.put(me, today);
				signDays.merge(me, 1, Integer::sum);
			}
			JsonObject result = new JsonObject();
			result.addProperty("days", signDays.get(me));
			result.addProperty("score", signDays.get(me) * 10);
			return answer(again ? 1 : 0, again ? "already signed in today" : "ok", result);
		} else if (name.equals("feedback")) {
			String content = request.param("content");
			if (content == null || content.trim().isEmpty()) {
				return answer(-1, "empty feedback");
			}
			feedback.add(content);
			return answer(0, "thanks");
		}
		return null;
	}

	<T> List<T> list(Map<String, List<T>> map, String key) {
		if (!map.containsKey(key)) {
			map.put(key, new ArrayList<T>());
		}
		return map.get(key);
	}

	List<String> inChannel(String channel, String except) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject v : videos.values()) {
			String id = v.get("id").getAsString();
			if (v.get("channel_id").getAsString().equals(channel) && !id.equals(except)) {
				ids.add(id);
			}
		}
		return ids;
	}
}
