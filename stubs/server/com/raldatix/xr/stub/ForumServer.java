package com.raldatix.xr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldatix.xr.app.ServerSetting;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the forum's REST server (AppConstants.ACCESS_LINK, host api.bbs.example): keeps
 * zones, forums, topics, banner sliders, hot search words and forum memberships in memory, seeded
 * from stubdata/forum.json (users come from BbsAccounts), and answers from them and the request:
 * GET /Forum (home, ?q= search, ?uid= joined forums), GET /Forum/{id}, PUT /Forum/{id}?a=rz|dk|qx,
 * GET /TopicList/{id} (type, filter, order, page, pl), GET /TopicList (?q= search, ?uid=),
 * GET /SearchHotWords?count=. The caller is the user of the "ak" query key (BbsAccounts).
 */
public final class ForumServer implements StubServer.Site {

	public static final ForumServer INSTANCE = new ForumServer();

	/** A board; Residents are the ids of the users who joined it. */
	public static final class Forum {
		public String Id;
		public String Name;
		public String Image = "";
		public String Icon = "";
		public String HeaderImage = "";
		public String ParentId;
		public List<PostType> PostTypes = new ArrayList<PostType>();
		public List<Integer> Residents = new ArrayList<Integer>();
	}

	public static final class PostType {
		public int Id;
		public String Name;
		public String Color;
	}

	/** A thread; RepliedBy are the ids of the users who replied to it. */
	public static final class Topic {
		public String Id;
		public String ForumId;
		public int TypeId;
		public String Title;
		public String TitleStyleColorName = "";
		public String Body = "";
		public int CreatedBy;
		public String CreateTime;
		public int ReplyCount;
		public int ViewCount;
		public boolean IsTop;
		public boolean IsRotate;
		public List<String> Pictures = new ArrayList<String>();
		public List<Integer> RepliedBy = new ArrayList<Integer>();
	}

	/** A user's standing in a forum: reputation points and the day of the last check-in. */
	static final class Member {
		int points;
		LocalDate lastCheckin;
	}

	/** Points a daily check-in gives, and the points of one reputation level. */
	static final int CHECKIN_POINTS = 10;
	static final int LEVEL_POINTS = 10;

	public final List<JsonObject> zones = new ArrayList<JsonObject>();
	public final Map<String, Forum> forums = new LinkedHashMap<String, Forum>();
	public final List<Topic> topics = new ArrayList<Topic>();
	public final List<JsonObject> sliders = new ArrayList<JsonObject>();
	final Map<String, Integer> hotWords = new LinkedHashMap<String, Integer>();
	final Map<String, Map<Integer, Member>> members = new LinkedHashMap<String, Map<Integer, Member>>();

	private ForumServer() {
		load();
	}

	/** Forgets every change (and the accounts' keys) and loads the seed data again. */
	public static void reset() {
		BbsAccounts.reset();
		synchronized (INSTANCE) {
			INSTANCE.load();
		}
	}

	private void load() {
		zones.clear();
		forums.clear();
		topics.clear();
		sliders.clear();
		hotWords.clear();
		members.clear();
		JsonObject data = BbsAccounts.seed();
		Gson gson = new Gson();
		for (JsonElement e : data.getAsJsonArray("Forums")) {
			Forum f = gson.fromJson(e, Forum.class);
			forums.put(f.Id, f);
			Map<Integer, Member> m = new LinkedHashMap<Integer, Member>();
			for (Integer uid : f.Residents) {
				m.put(uid, new Member());
			}
			members.put(f.Id, m);
		}
		for (JsonElement e : data.getAsJsonArray("Zones")) {
			zones.add(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("Topics")) {
			topics.add(gson.fromJson(e, Topic.class));
		}
		for (JsonElement e : data.getAsJsonArray("TopicSliders")) {
			sliders.add(e.getAsJsonObject());
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("HotWords").entrySet()) {
			hotWords.put(e.getKey(), e.getValue().getAsInt());
		}
	}

	@Override
	public void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/api/")) {
			path = path.substring(4);
		}
		String[] parts = path.substring(1).split("/");
		String method = request.method();
		JsonObject answer = null;
		synchronized (this) {
			if ("GET".equals(method) && parts.length == 1 && "Forum".equals(parts[0])) {
				if (param(request, "q") != null) {
					answer = searchForums(request);
				} else if (param(request, "uid") != null) {
					answer = userForums(request);
				} else {
					answer = home();
				}
			} else if (parts.length == 2 && "Forum".equals(parts[0]) && forums.containsKey(parts[1])) {
				if ("GET".equals(method)) {
					answer = forumInfo(forums.get(parts[1]), BbsAccounts.userOf(request));
				} else if ("PUT".equals(method)) {
					answer = joinOrCheckin(forums.get(parts[1]), BbsAccounts.userOf(request), param(request, "a"));
				}
			} else if ("GET".equals(method) && "TopicList".equals(parts[0])) {
				if (parts.length == 2) {
					answer = forumTopics(parts[1], request);
				} else if (param(request, "q") != null) {
					answer = searchTopics(request);
				} else if (param(request, "uid") != null) {
					answer = userTopics(request);
				}
			} else if ("GET".equals(method) && parts.length == 1 && "SearchHotWords".equals(parts[0])) {
				answer = hotWords(intParam(request, "count", 10));
			}
		}
		if (answer == null) {
			request.send(404, "application/json", "{\"ret\":404}");
		} else {
			request.json(answer.toString());
		}
	}

	/** A query value; a value whose UTF-8 bytes came as single characters is read back as UTF-8. */
	static String param(StubServer.Request request, String name) {
		String value = request.param(name);
		if (value == null) {
			return null;
		}
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) > 0xff) {
				return value;
			}
		}
		String utf8 = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		return utf8.indexOf('\uFFFD') < 0 ? utf8 : value;
	}

	static int intParam(StubServer.Request request, String name, int otherwise) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** Items page*pl .. page*pl+pl-1 (pages count from 0). */
	static <T> List<T> page(List<T> all, StubServer.Request request) {
		int page = Math.max(0, intParam(request, "page", 0));
		int pl = intParam(request, "pl", 20);
		if (pl <= 0) {
			pl = 20;
		}
		int from = Math.min(all.size(), page * pl);
		return all.subList(from, Math.min(all.size(), from + pl));
	}

	/** An address in the data as the app reaches it: through the "xr.server" setting. */
	static String reached(String url) {
		return url.contains("://") ? ServerSetting.at(url) : url;
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		return o;
	}

	JsonObject brief(Forum f) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", f.Id);
		o.addProperty("Name", f.Name);
		o.addProperty("Image", f.Image);
		return o;
	}

	/** Zones with their forums, and the banner sliders. */
	JsonObject home() {
		JsonObject o = ok();
		JsonArray zoneList = new JsonArray();
		for (JsonObject z : zones) {
			JsonObject zone = new JsonObject();
			zone.addProperty("Name", z.get("Name").getAsString());
			JsonArray list = new JsonArray();
			for (JsonElement id : z.getAsJsonArray("Forums")) {
				Forum f = forums.get(id.getAsString());
				if (f != null) {
					list.add(brief(f));
				}
			}
			zone.add("Forums", list);
			zoneList.add(zone);
		}
		o.add("Zones", zoneList);
		JsonArray sliderList = new JsonArray();
		for (JsonObject s : sliders) {
			JsonObject slider = s.deepCopy();
			for (String key : new String[] { "Url", "Slider", "Type", "Sub" }) {
				if (!slider.has(key)) {
					slider.addProperty(key, "");
				}
			}
			slider.addProperty("Url", reached(slider.get("Url").getAsString()));
			sliderList.add(slider);
		}
		o.add("TopicSliders", sliderList);
		return o;
	}

	JsonObject searchForums(StubServer.Request request) {
		String q = param(request, "q").toLowerCase(Locale.ROOT);
		List<Forum> found = new ArrayList<Forum>();
		for (Forum f : forums.values()) {
			if (q.length() > 0 && f.Name.toLowerCase(Locale.ROOT).contains(q)) {
				found.add(f);
			}
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Forum f : page(found, request)) {
			list.add(brief(f));
		}
		o.add("List", list);
		return o;
	}

	/** The forums a user (uid, or the caller for 0) has joined. */
	JsonObject userForums(StubServer.Request request) {
		int uid = intParam(request, "uid", 0);
		if (uid == 0) {
			BbsAccounts.Account me = BbsAccounts.userOf(request);
			uid = me == null ? -1 : me.Id;
		}
		List<Forum> found = new ArrayList<Forum>();
		for (Forum f : forums.values()) {
			if (members.get(f.Id).containsKey(uid)) {
				found.add(f);
			}
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Forum f : page(found, request)) {
			list.add(brief(f));
		}
		o.add("List", list);
		return o;
	}

	int topicCount(String forumId) {
		int n = 0;
		for (Topic t : topics) {
			if (t.ForumId.equals(forumId)) {
				n++;
			}
		}
		return n;
	}

	static String level(Member m) {
		return String.valueOf(1 + m.points / LEVEL_POINTS);
	}

	/** The caller's standing in a forum; null for a caller who is not logged in. */
	JsonObject userStatus(Forum f, BbsAccounts.Account me) {
		if (me == null) {
			return null;
		}
		Member m = members.get(f.Id).get(me.Id);
		JsonObject s = new JsonObject();
		s.addProperty("ForumLevel", m == null ? "0" : level(m));
		s.addProperty("ForumTitle", m == null ? "" : "Lv" + level(m));
		s.addProperty("UpLevelPercent", m == null ? "0%" : (m.points % LEVEL_POINTS) * 100 / LEVEL_POINTS + "%");
		s.addProperty("CanReside", m == null);
		s.addProperty("CanCheckin", m != null && !LocalDate.now().equals(m.lastCheckin));
		s.add("TypesCanPost", postTypes(f));
		return s;
	}

	static JsonArray postTypes(Forum f) {
		JsonArray types = new JsonArray();
		for (PostType p : f.PostTypes) {
			JsonObject t = new JsonObject();
			t.addProperty("Id", p.Id);
			t.addProperty("Name", p.Name);
			types.add(t);
		}
		return types;
	}

	JsonObject forumInfo(Forum f, BbsAccounts.Account me) {
		JsonObject o = ok();
		o.addProperty("Id", f.Id);
		o.addProperty("Name", f.Name);
		o.addProperty("Icon", f.Icon);
		o.addProperty("HeaderImage", f.HeaderImage);
		o.addProperty("PostCount", String.valueOf(topicCount(f.Id)));
		o.addProperty("ResidentCount", String.valueOf(members.get(f.Id).size()));
		JsonObject status = userStatus(f, me);
		if (status != null) {
			o.add("UserStatus", status);
		}
		JsonObject share = new JsonObject();
		share.addProperty("Title", f.Name);
		share.addProperty("Text", f.Name);
		share.addProperty("Url", "http://www.bbs.example/forum-" + f.Id);
		o.add("ShareInfo", share);
		Forum parent = f.ParentId == null ? null : forums.get(f.ParentId);
		if (parent != null) {
			o.add("ParentForum", brief(parent));
		}
		o.add("PostTypes", postTypes(f));
		o.add("Administors", new JsonArray());
		o.add("PromotionTexts", new JsonArray());
		JsonArray subs = new JsonArray();
		for (Forum sub : forums.values()) {
			if (f.Id.equals(sub.ParentId)) {
				subs.add(brief(sub));
			}
		}
		o.add("SubForums", subs);
		return o;
	}

	/** PUT /Forum/{id}?a=rz joins, a=dk checks in (once a day), a=qx leaves. */
	JsonObject joinOrCheckin(Forum f, BbsAccounts.Account me, String action) {
		JsonObject o = ok();
		String reason = null;
		Map<Integer, Member> m = members.get(f.Id);
		if (me == null) {
			reason = "请先登录";
		} else if ("rz".equals(action)) {
			if (m.containsKey(me.Id)) {
				reason = "已经入驻";
			} else {
				m.put(me.Id, new Member());
				f.Residents.add(me.Id);
			}
		} else if ("dk".equals(action)) {
			Member member = m.get(me.Id);
			if (member == null) {
				reason = "请先入驻";
			} else if (LocalDate.now().equals(member.lastCheckin)) {
				reason = "今天已经打卡";
			} else {
				member.lastCheckin = LocalDate.now();
				member.points += CHECKIN_POINTS;
			}
		} else if ("qx".equals(action)) {
			if (m.remove(me.Id) == null) {
				reason = "尚未入驻";
			}
			f.Residents.remove(Integer.valueOf(me.Id));
		} else {
			reason = "unknown action";
		}
		o.addProperty("Ok", reason == null);
		o.addProperty("Code", reason == null ? 0 : me == null ? 401 : 1);
		o.addProperty("Reason", reason == null ? "" : reason);
		if (reason == null) {
			JsonObject status = userStatus(f, me);
			JsonObject result = new JsonObject();
			result.add("CanCheckin", status.get("CanCheckin"));
			result.add("CanReside", status.get("CanReside"));
			result.add("ForumLevel", status.get("ForumLevel"));
			o.add("Result", result);
		}
		return o;
	}

	/** Pinned and rotating topics first, then the newest first. */
	static final Comparator<Topic> ORDER = new Comparator<Topic>() {
		@Override
		public int compare(Topic a, Topic b) {
			boolean pa = a.IsTop || a.IsRotate;
			boolean pb = b.IsTop || b.IsRotate;
			if (pa != pb) {
				return pa ? -1 : 1;
			}
			return b.CreateTime.compareTo(a.CreateTime);
		}
	};

	/** A topic as the lists show it, with its author and post type joined in. */
	JsonObject article(Topic t) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", t.Id);
		o.addProperty("Title", t.Title);
		o.addProperty("TitleStyleColorName", t.TitleStyleColorName);
		String typeName = "";
		String typeColor = "";
		Forum f = forums.get(t.ForumId);
		if (f != null) {
			for (PostType p : f.PostTypes) {
				if (p.Id == t.TypeId) {
					typeName = p.Name;
					typeColor = p.Color;
				}
			}
		}
		o.addProperty("PostTypeName", typeName);
		o.addProperty("PostTypeStyleColorName", typeColor);
		o.addProperty("IsTop", t.IsTop);
		o.addProperty("IsRotate", t.IsRotate);
		BbsAccounts.Account author = BbsAccounts.byId(t.CreatedBy);
		JsonObject by = author == null ? new JsonObject() : author.brief();
		if (author == null) {
			by.addProperty("Id", t.CreatedBy);
			by.addProperty("Nickname", "");
			by.addProperty("Avatar", "");
		}
		o.add("CreatedBy", by);
		o.addProperty("CreateTime", t.CreateTime);
		o.addProperty("ReplyCount", t.ReplyCount);
		o.addProperty("ViewCount", t.ViewCount);
		JsonArray pictures = new JsonArray();
		for (String p : t.Pictures) {
			pictures.add(reached(p));
		}
		o.add("Pictures", pictures);
		return o;
	}

	JsonObject articles(List<Topic> found, StubServer.Request request) {
		Collections.sort(found, ORDER);
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Topic t : page(found, request)) {
			list.add(article(t));
		}
		o.add("List", list);
		return o;
	}

	/** GET /TopicList/{id}: type 0 is every type; filter vote/bet keeps no plain topics. */
	JsonObject forumTopics(String forumId, StubServer.Request request) {
		int type = intParam(request, "type", 0);
		String filter = param(request, "filter");
		List<Topic> found = new ArrayList<Topic>();
		for (Topic t : topics) {
			if (t.ForumId.equals(forumId) && (type == 0 || t.TypeId == type)
					&& (filter == null || filter.length() == 0)) {
				found.add(t);
			}
		}
		return articles(found, request);
	}

	/** GET /TopicList?id=&q=: titles holding the keyword, in one forum or (id 0) all. */
	JsonObject searchTopics(StubServer.Request request) {
		String q = param(request, "q");
		String id = request.param("id");
		String key = q.toLowerCase(Locale.ROOT);
		List<Topic> found = new ArrayList<Topic>();
		for (Topic t : topics) {
			if (key.length() > 0 && t.Title.toLowerCase(Locale.ROOT).contains(key)
					&& (id == null || "0".equals(id) || id.equals(t.ForumId))) {
				found.add(t);
			}
		}
		if (key.length() > 0 && intParam(request, "page", 0) == 0) {
			Integer n = hotWords.get(q);
			hotWords.put(q, n == null ? 1 : n + 1);
		}
		return articles(found, request);
	}

	/** GET /TopicList?uid=&type=: a user's (0 for the caller) topics (type 0) or replied ones (1). */
	JsonObject userTopics(StubServer.Request request) {
		int uid = intParam(request, "uid", 0);
		if (uid == 0) {
			BbsAccounts.Account me = BbsAccounts.userOf(request);
			uid = me == null ? -1 : me.Id;
		}
		boolean replied = intParam(request, "type", 0) == 1;
		List<Topic> found = new ArrayList<Topic>();
		for (Topic t : topics) {
			if (replied ? t.RepliedBy.contains(uid) : t.CreatedBy == uid) {
				found.add(t);
			}
		}
		return articles(found, request);
	}

	/** The most searched words first. */
	JsonObject hotWords(int count) {
		List<Map.Entry<String, Integer>> words = new ArrayList<Map.Entry<String, Integer>>(hotWords.entrySet());
		Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (int i = 0; i < words.size() && i < count; i++) {
			list.add(words.get(i).getKey());
		}
		o.add("List", list);
		return o;
	}
}
