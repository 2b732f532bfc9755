/*
 * Serves the account, "other" and private-message requests the app makes: serve picks a handler by
 * path and method, and each handler reads or changes the in-memory state. Most handlers answer
 * with JSON, either ResultCode/ResultDescripts or ResponseCode/ResponseMsg; the lucky page answers
 * with HTML. Users and access keys come from BbsAccounts, so a key handed out by signedIn
 * identifies the caller on later requests through its ak parameter or AccessKey field. Every
 * handler that touches the shared maps and lists holds the single INSTANCE's lock. reset reloads
 * both stores from their seed files.
 */
package com.raldatix.xr.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the forum's account servers, which can't be had. One site for three hosts:
 * <ul>
 * <li>the account ("tq") site: /api/AccessKey (login, third-party login, logout, daily check-in),
 * /api/User (register, edit profile), /api/Password, /api/PhoneBind (code by "SMS", then bind),
 * /api/Avatar (upload; served back under /avatar/{id}) and the lucky page /Account/Checkin;</li>
 * <li>the "other" site: /User/{id} (0 = the caller) and /SystemMessage (list, older pages, mark read);</li>
 * <li>the private-message site: /pmsgapi/privatemsg (conversations, a conversation's pages, send).</li>
 * </ul>
 * Users and access keys live in {@link BbsAccounts}; password hashes, third-party bindings,
 * check-in days, phone codes and messages live here, in memory, seeded from stubdata/account.json.
 * Passwords are checked the way the app sends them: MD5(password + salt), with the app's salt.
 */
public final class AccountServer implements StubServer.Site {

	public static final AccountServer INSTANCE = new AccountServer();

	/** The salt the app puts after a password before hashing it (UserConnection.SecretKey). */
	static final String SALT = "PASSWORD_SALT_PLACEHOLDER";
	static final int CHECKIN_POINTS = 10;

	static final class SystemMessage {
		int Id;
		int UserId;
		String Body;
		long Time;
		boolean Read;
	}

	static final class PrivateMessage {
		int ID;
		int From;
		int To;
		String Body;
		String ContentType = "0";
		long Time;
		boolean Read;
	}

	private final Map<Integer, String> passwordHashes = new HashMap<Integer, String>();
	private final Map<String, Integer> openLogins = new LinkedHashMap<String, Integer>();
	private final Map<Integer, LocalDate> checkins = new HashMap<Integer, LocalDate>();
	private final Map<Integer, LocalDate> draws = new HashMap<Integer, LocalDate>();
	private final Map<String, String> phoneCodes = new HashMap<String, String>();
	private final Map<String, String> sentSms = new LinkedHashMap<String, String>();
	private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
	private final List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
	private final List<PrivateMessage> privateMessages = new ArrayList<PrivateMessage>();
	private final Random random = new Random();

	private AccountServer() {
		load();
	}

	/** Forgets every change (and the users' changes in BbsAccounts) and loads the seed data again. */
	public static void reset() {
		BbsAccounts.reset();
		synchronized (INSTANCE) {
			INSTANCE.load();
		}
	}

	/** The last code "sent by SMS" to a phone, or null: what the user would read on the phone. */
	public static String lastSms(String phone) {
		synchronized (INSTANCE) {
			return INSTANCE.sentSms.get(phone);
		}
	}

	/** Whether an access key is currently valid. */
	public static boolean isValidKey(String ak) {
		return BbsAccounts.userOfAk(ak) != null;
	}

	private void load() {
		passwordHashes.clear();
		openLogins.clear();
		checkins.clear();
		draws.clear();
		phoneCodes.clear();
		sentSms.clear();
		avatars.clear();
		systemMessages.clear();
		privateMessages.clear();
		InputStream in = AccountServer.class.getResourceAsStream("/stubdata/account.json");
		if (in == null) {
			throw new IllegalStateException("stubdata/account.json is not on the class path");
		}
		JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		for (JsonElement e : data.getAsJsonArray("SystemMessages")) {
			systemMessages.add(gson.fromJson(e, SystemMessage.class));
		}
		for (JsonElement e : data.getAsJsonArray("PrivateMessages")) {
			privateMessages.add(gson.fromJson(e, PrivateMessage.class));
		}
	}

	private static final Pattern ACCESS_KEY = Pattern.compile(".*/api/AccessKey(?:/([^/]*))?(?:/([^/]*))?/?$");
	private static final Pattern TQ_API = Pattern.compile(".*/api/(User|Password|PhoneBind|Avatar)(?:/([^/]*))?(?:/([^/]*))?/?$");
	private static final Pattern USER = Pattern.compile(".*/User/(-?\\d+)/?$");
	private static final Pattern SYSTEM_MESSAGE = Pattern.compile(".*/SystemMessage(?:/(\\d+))?/?$");
	private static final Pattern AVATAR = Pattern.compile(".*/avatar/(\\d+)$");

	@Override
	public void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		String method = request.method();
		Matcher m;
		if (path.endsWith("/pmsgapi/privatemsg")) {
			privateMsg(request, method);
			return;
		}
		if (path.endsWith("/Account/Checkin")) {
			luckyPage(request);
			return;
		}
		if ((m = AVATAR.matcher(path)).matches() && "GET".equals(method)) {
			byte[] image;
			synchronized (this) {
				image = avatars.get(Integer.parseInt(m.group(1)));
			}
			if (image == null) {
				request.send(404, "text/plain", "no avatar");
			} else {
				request.send(200, "image/png", image);
			}
			return;
		}
		JsonObject answer = null;
		synchronized (this) {
			if ((m = ACCESS_KEY.matcher(path)).matches()) {
				answer = accessKey(request, method, m.group(2));
			} else if ((m = TQ_API.matcher(path)).matches()) {
				String api = m.group(1);
				String ak = m.group(3);
				if ("User".equals(api) && "POST".equals(method)) {
					answer = register(fields(request));
				} else if ("User".equals(api) && "PUT".equals(method)) {
					answer = updateProfile(BbsAccounts.userOfAk(ak), fields(request));
				} else if ("Password".equals(api) && "PUT".equals(method)) {
					answer = changePassword(BbsAccounts.userOfAk(ak), ak, fields(request));
				} else if ("PhoneBind".equals(api) && "GET".equals(method)) {
					answer = sendPhoneCode(BbsAccounts.userOfAk(ak), request.param("Phone"));
				} else if ("PhoneBind".equals(api) && "POST".equals(method)) {
					answer = bindPhone(BbsAccounts.userOfAk(ak), fields(request));
				} else if ("Avatar".equals(api) && "POST".equals(method)) {
					answer = uploadAvatar(BbsAccounts.userOfAk(ak), request);
				}
			} else if ((m = USER.matcher(path)).matches() && "GET".equals(method)) {
				int id = Integer.parseInt(m.group(1));
				BbsAccounts.Account me = BbsAccounts.userOf(request);
				BbsAccounts.Account user = id == 0 ? me : BbsAccounts.byId(id);
				if (user == null) {
					// A refused key (or an unknown user) gives no profile at all.
					request.send(id == 0 ? 401 : 404, "application/json", "");
					return;
				}
				answer = profile(user, user == me);
			} else if ((m = SYSTEM_MESSAGE.matcher(path)).matches()) {
				BbsAccounts.Account me = BbsAccounts.userOf(request);
				if (me == null) {
					request.send(401, "application/json", "");
					return;
				}
				if (m.group(1) == null && "GET".equals(method)) {
					answer = systemMessages(me, request);
				} else if (m.group(1) != null && "PUT".equals(method)) {
					answer = markSystemMessageRead(me, Integer.parseInt(m.group(1)));
				}
			}
		}
		if (answer == null) {
			request.send(404, "application/json", "{\"ResultCode\":404}");
		} else {
			request.json(answer.toString());
		}
	}

	// ---------------------------------------------------------------- tq: keys, check-in

	private JsonObject accessKey(StubServer.Request request, String method, String ak) throws IOException {
		if ("POST".equals(method)) {
			Map<String, String> f = fields(request);
			BbsAccounts.Account user = BbsAccounts.byNickname(f.get("Nickname"));
			if (user == null) {
				return result(1, "用户不存在");
			}
			if (!hashOf(user).equalsIgnoreCase(String.valueOf(f.get("Password")))) {
				return result(2, "密码错误");
			}
			return signedIn(user);
		}
		if ("PUT".equals(method)) {
			return openLogin(fields(request));
		}
		if ("DELETE".equals(method)) {
			BbsAccounts.revokeKey(ak);
			return result(0, "已退出");
		}
		if ("GET".equals(method) && "1".equals(request.param("checkin"))) {
			return checkin(BbsAccounts.userOfAk(ak));
		}
		return null;
	}

	private JsonObject signedIn(BbsAccounts.Account user) {
		JsonObject o = result(0, "登录成功");
		o.addProperty("AccessKey", BbsAccounts.issueKey(user));
		o.addProperty("Nickname", user.Nickname);
		o.addProperty("Id", user.Id);
		return o;
	}

	/** Third-party sign-in: the platform's account is bound to a forum user, made at first sign-in. */
	private JsonObject openLogin(Map<String, String> f) {
		String channel = f.get("Channel");
		String channelId = f.get("ChannelId");
		if (isEmpty(channel) || isEmpty(channelId) || isEmpty(f.get("Token1"))) {
			return result(1, "第三方登录失败");
		}
		String binding = channel + ":" + channelId;
		BbsAccounts.Account user = openLogins.containsKey(binding) ? BbsAccounts.byId(openLogins.get(binding)) : null;
		if (user == null) {
			String base = channel + "用户" + channelId.substring(0, Math.min(6, channelId.length()));
			String nickname = base;
			for (int n = 2; BbsAccounts.byNickname(nickname) != null; n++) {
				nickname = base + n;
			}
			user = BbsAccounts.add(nickname, null);
			passwordHashes.put(user.Id, "");
			openLogins.put(binding, user.Id);
		}
		return signedIn(user);
	}

	private JsonObject checkin(BbsAccounts.Account user) {
		if (user == null) {
			return result(-1, "请先登录");
		}
		if (hasCheckedIn(user)) {
			return result(1, "今天已经签到过了");
		}
		checkins.put(user.Id, LocalDate.now());
		user.HasCheckin = true;
		user.Point += CHECKIN_POINTS;
		JsonObject o = result(0, "签到成功");
		o.addProperty("Point", user.Point);
		return o;
	}

	boolean hasCheckedIn(BbsAccounts.Account user) {
		return LocalDate.now().equals(checkins.get(user.Id));
	}

	// ---------------------------------------------------------------- tq: register, profile

	private JsonObject register(Map<String, String> f) {
		String nickname = f.get("Nickname");
		String password = f.get("Password");
		if (isEmpty(nickname) || isEmpty(password)) {
			return result(1, "请填写昵称和密码");
		}
		BbsAccounts.Account user = BbsAccounts.add(nickname.trim(), null);
		if (user == null) {
			return result(2, "该昵称已被注册");
		}
		passwordHashes.put(user.Id, password);
		JsonObject o = signedIn(user);
		o.addProperty("ResultDescripts", "注册成功");
		return o;
	}

	private JsonObject updateProfile(BbsAccounts.Account user, Map<String, String> f) {
		if (user == null) {
			return result(-1, "请先登录");
		}
		String nickname = f.get("Nickname");
		if (isEmpty(nickname)) {
			return result(1, "昵称不能为空");
		}
		BbsAccounts.Account other = BbsAccounts.byNickname(nickname.trim());
		if (other != null && other != user) {
			return result(2, "该昵称已被使用");
		}
		user.Nickname = nickname.trim();
		if ("1".equals(f.get("Gender")) || "2".equals(f.get("Gender"))) {
			user.Gender = Integer.parseInt(f.get("Gender"));
		}
		if (f.get("Email") != null) {
			user.Email = f.get("Email");
		}
		return result(0, "修改成功");
	}

	private JsonObject changePassword(BbsAccounts.Account user, String ak, Map<String, String> f) {
		if (user == null) {
			return result(-1, "请先登录");
		}
		if (!hashOf(user).equalsIgnoreCase(String.valueOf(f.get("Password1")))) {
			return result(1, "原密码错误");
		}
		if (isEmpty(f.get("Password"))) {
			return result(2, "新密码不能为空");
		}
		passwordHashes.put(user.Id, f.get("Password"));
		BbsAccounts.revokeKey(ak);
		JsonObject o = signedIn(user);
		o.addProperty("ResultDescripts", "修改成功");
		return o;
	}

	/**
	 * No message leaves this server. The six-digit code is zero-padded, so nextInt giving 4217
	 * becomes "004217". It is kept under "userId:phone" for bindPhone and under the phone alone
	 * for lastSms, and a newer code replaces the older one in both.
	 */
	private JsonObject sendPhoneCode(BbsAccounts.Account user, String phone) {
		if (user == null) {
			return result(-1, "请先登录");
		}
		if (phone == null || !phone.matches("\\d{11}")) {
			return result(1, "手机号码不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		phoneCodes.put(user.Id + ":" + phone, code);
		sentSms.put(phone, code);
		return result(0, "验证码已发送");
	}

	private JsonObject bindPhone(BbsAccounts.Account user, Map<String, String> f) {
		if (user == null) {
			return result(-1, "请先登录");
		}
		String phone = f.get("Phone");
		String key = user.Id + ":" + phone;
		if (!phoneCodes.containsKey(key) || !phoneCodes.get(key).equals(f.get("Password"))) {
			return result(1, "验证码错误");
		}
		phoneCodes.remove(key);
		user.Phone = phone;
		return result(0, "绑定成功");
	}

	private JsonObject uploadAvatar(BbsAccounts.Account user, StubServer.Request request) throws IOException {
		if (user == null) {
			return result(-1, "请先登录");
		}
		byte[] image = fileOf(request);
		if (image.length == 0) {
			return result(1, "没有收到图片");
		}
		avatars.put(user.Id, image);
		String host = request.header("Host");
		// The avatar is served back by this server's own host under /tq.bbs.example/avatar/{id},
		// which the AVATAR pattern in serve matches. The nanoTime query gives each upload a
		// different URL.
		user.Avatar = "http://" + host + "/tq.bbs.example/avatar/" + user.Id + "?v=" + System.nanoTime();
		return result(0, "上传成功");
	}

	/** The file of a multipart body (its first part), or the whole body when it isn't multipart. */
	static byte[] fileOf(StubServer.Request request) throws IOException {
		byte[] body = request.body();
		String type = request.header("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return body;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9);
		if (boundary.indexOf(';') >= 0) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		boundary = "--" + boundary.replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 0 || end < 0) {
			return new byte[0];
		}
		return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private JsonObject profile(BbsAccounts.Account user, boolean self) {
		user.HasCheckin = hasCheckedIn(user);
		int unreadPrivate = 0;
		for (PrivateMessage pm : privateMessages) {
			if (pm.To == user.Id && !pm.Read) {
				unreadPrivate++;
			}
		}
		int unreadSystem = 0;
		for (SystemMessage sm : systemMessages) {
			if (sm.UserId == user.Id && !sm.Read) {
				unreadSystem++;
			}
		}
		user.UnreadPrivateMessageCount = unreadPrivate;
		user.UnreadSystemMessageCount = unreadSystem;
		JsonObject o = result(0, "");
		o.addProperty("Id", user.Id);
		o.addProperty("UserId", String.valueOf(user.Id));
		o.addProperty("Nickname", user.Nickname);
		o.addProperty("Avatar", user.Avatar);
		o.addProperty("Gender", user.Gender);
		o.addProperty("Level", user.Level);
		o.addProperty("AdminLevel", user.AdminLevel);
		o.addProperty("Point", user.Point);
		o.addProperty("Gold", user.Gold);
		if (self) {
			o.addProperty("Email", user.Email);
			o.addProperty("Phone", user.Phone);
			o.addProperty("HasCheckin", user.HasCheckin);
			o.addProperty("UnreadPrivateMessageCount", unreadPrivate);
			o.addProperty("UnreadSystemMessageCount", unreadSystem);
			JsonArray bindings = new JsonArray();
			for (Map.Entry<String, Integer> e : openLogins.entrySet()) {
				if (e.getValue() == user.Id) {
					JsonObject b = new JsonObject();
					b.addProperty("Channel", e.getKey().substring(0, e.getKey().indexOf(':')));
					b.addProperty("ChannelId", e.getKey().substring(e.getKey().indexOf(':') + 1));
					bindings.add(b);
				}
			}
			o.add("OpenLogins", bindings);
		}
		return o;
	}

	// ---------------------------------------------------------------- the lucky page

	/** The check-in page: the caller's points and check-in, and one lucky draw a day after checking in. */
	private void luckyPage(StubServer.Request request) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'><title>试手气</title></head><body>");
		synchronized (this) {
			BbsAccounts.Account user = BbsAccounts.userOf(request);
			if (user == null) {
				html.append("<p>请先登录</p><a href='tq://login'>登录</a>");
			} else {
				boolean checkedIn = hasCheckedIn(user);
				String prize = "";
				if ("1".equals(request.param("draw")) && checkedIn && !LocalDate.now().equals(draws.get(user.Id))) {
					int points = 1 + random.nextInt(10);
					user.Point += points;
					draws.put(user.Id, LocalDate.now());
					prize = "<p>恭喜获得 " + points + " 积分！</p><a href='tq://point'>收下</a>";
				}
				html.append("<h3>").append(escape(user.Nickname)).append("</h3>");
				html.append("<p>积分：").append(user.Point).append("</p>");
				html.append(prize);
				if (!checkedIn) {
					html.append("<p>今天还没有签到</p>");
				} else if (!LocalDate.now().equals(draws.get(user.Id))) {
					String query = request.exchange.getRequestURI().getRawQuery();
					html.append("<a href='?").append(query == null ? "" : escape(query)).append("&amp;draw=1'>试手气</a>");
				} else {
					html.append("<p>今天的手气已经试过了</p>");
				}
				html.append("<p><a href='tq://profile'>编辑资料</a> <a href='tq://close'>返回</a></p>");
			}
		}
		html.append("</body></html>");
		request.send(200, "text/html", html.toString());
	}

	// ---------------------------------------------------------------- other: system messages

	private JsonObject systemMessages(BbsAccounts.Account me, StubServer.Request request) {
		int pl = intParam(request.param("pl"), 20);
		int fid = intParam(request.param("fid"), Integer.MAX_VALUE);
		List<SystemMessage> mine = new ArrayList<SystemMessage>();
		for (SystemMessage sm : systemMessages) {
			if (sm.UserId == me.Id && sm.Id < fid) {
				mine.add(sm);
			}
		}
		Collections.sort(mine, (a, b) -> b.Id - a.Id);
		JsonArray list = new JsonArray();
		for (SystemMessage sm : mine.subList(0, Math.min(Math.max(pl, 1), mine.size()))) {
			JsonObject o = new JsonObject();
			o.addProperty("Id", String.valueOf(sm.Id));
			o.addProperty("Body", sm.Body);
			o.addProperty("HasRead", String.valueOf(sm.Read));
			o.addProperty("TimeStamp", String.valueOf(sm.Time));
			list.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.add("List", list);
		return answer;
	}

	private JsonObject markSystemMessageRead(BbsAccounts.Account me, int id) {
		for (SystemMessage sm : systemMessages) {
			if (sm.Id == id && sm.UserId == me.Id) {
				sm.Read = true;
				return result(0, "");
			}
		}
		return result(1, "没有这条消息");
	}

	/** Adds a system message for a user (what the forum's own events would send). */
	public static void addSystemMessage(int userId, String body) {
		synchronized (INSTANCE) {
			SystemMessage sm = new SystemMessage();
			int id = 0;
			for (SystemMessage known : INSTANCE.systemMessages) {
				id = Math.max(id, known.Id);
			}
			sm.Id = id + 1;
			sm.UserId = userId;
			sm.Body = body;
			sm.Time = System.currentTimeMillis() / 1000;
			INSTANCE.systemMessages.add(sm);
		}
	}

	// ---------------------------------------------------------------- bbs: private messages

	private void privateMsg(StubServer.Request request, String method) throws IOException {
		JsonObject answer;
		synchronized (this) {
			if ("POST".equals(method)) {
				Map<String, String> f = fields(request);
				BbsAccounts.Account me = BbsAccounts.userOfAk(f.get("AccessKey"));
				if (me == null) {
					answer = response(-1, "请先登录");
				} else {
					answer = send(me, intParam(f.get("ToUserID"), 0), f.get("ContentType"), f.get("Body"));
				}
			} else {
				BbsAccounts.Account me = BbsAccounts.userOf(request);
				if (me == null) {
					request.send(401, "application/json", "");
					return;
				}
				answer = request.param("touserid") == null ? contacts(me) : conversation(me, request);
			}
		}
		request.json(answer.toString());
	}

	private JsonObject send(BbsAccounts.Account me, int to, String contentType, String body) {
		if (BbsAccounts.byId(to) == null || to == me.Id) {
			return response(1, "没有这个用户");
		}
		if (isEmpty(body)) {
			return response(2, "消息不能为空");
		}
		PrivateMessage pm = new PrivateMessage();
		int id = 0;
		for (PrivateMessage known : privateMessages) {
			id = Math.max(id, known.ID);
		}
		pm.ID = id + 1;
		pm.From = me.Id;
		pm.To = to;
		pm.Body = body;
		pm.ContentType = isEmpty(contentType) ? "0" : contentType;
		pm.Time = System.currentTimeMillis() / 1000;
		privateMessages.add(pm);
		JsonObject o = response(0, "发送成功");
		o.addProperty("ID", pm.ID);
		return o;
	}

	private JsonObject contacts(BbsAccounts.Account me) {
		Map<Integer, PrivateMessage> last = new LinkedHashMap<Integer, PrivateMessage>();
		Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
		for (PrivateMessage pm : privateMessages) {
			if (pm.From != me.Id && pm.To != me.Id) {
				continue;
			}
			int other = pm.From == me.Id ? pm.To : pm.From;
			if (!last.containsKey(other) || last.get(other).ID < pm.ID) {
				last.put(other, pm);
			}
			if (pm.To == me.Id && !pm.Read) {
				unread.put(other, (unread.containsKey(other) ? unread.get(other) : 0) + 1);
			}
		}
		List<PrivateMessage> lastOnes = new ArrayList<PrivateMessage>(last.values());
		Collections.sort(lastOnes, (a, b) -> Long.compare(b.Time, a.Time) != 0 ? Long.compare(b.Time, a.Time) : b.ID - a.ID);
		JsonArray data = new JsonArray();
		for (PrivateMessage pm : lastOnes) {
			int other = pm.From == me.Id ? pm.To : pm.From;
			BbsAccounts.Account user = BbsAccounts.byId(other);
			JsonObject o = new JsonObject();
			o.addProperty("UserID", String.valueOf(other));
			o.addProperty("UserName", user == null ? "" : user.Nickname);
			o.addProperty("UserAvatar", user == null ? "" : user.Avatar);
			o.addProperty("LastChatTime", String.valueOf(pm.Time));
			o.addProperty("LastChatContent", pm.Body);
			o.addProperty("UnreadCount", String.valueOf(unread.containsKey(other) ? unread.get(other) : 0));
			data.add(o);
		}
		JsonObject answer = response(0, "");
		answer.add("Data", data);
		return answer;
	}

	/** getType 0: the newest msgCount messages; 1: the msgCount before clientMsgID. Oldest first. */
	private JsonObject conversation(BbsAccounts.Account me, StubServer.Request request) {
		int other = intParam(request.param("touserid"), 0);
		int before = "1".equals(request.param("getType")) ? intParam(request.param("clientMsgID"), 0) : Integer.MAX_VALUE;
		int count = Math.max(1, intParam(request.param("msgCount"), 10));
		List<PrivateMessage> talk = new ArrayList<PrivateMessage>();
		for (PrivateMessage pm : privateMessages) {
			boolean between = (pm.From == me.Id && pm.To == other) || (pm.From == other && pm.To == me.Id);
			if (between && pm.ID < before) {
				talk.add(pm);
			}
			if (between && pm.To == me.Id) {
				pm.Read = true;
			}
		}
		Collections.sort(talk, (a, b) -> a.ID - b.ID);
		JsonArray data = new JsonArray();
		for (PrivateMessage pm : talk.subList(Math.max(0, talk.size() - count), talk.size())) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", pm.ID);
			o.addProperty("UserID", String.valueOf(pm.From));
			o.addProperty("ToUserID", String.valueOf(pm.To));
			o.addProperty("ContentType", pm.ContentType);
			o.addProperty("Body", pm.Body);
			o.addProperty("Time", String.valueOf(pm.Time));
			data.add(o);
		}
		JsonObject answer = response(0, "");
		answer.add("Data", data);
		return answer;
	}

	/** The messages between two users, oldest first, as "from: body" lines. */
	public static List<String> talk(int a, int b) {
		List<String> lines = new ArrayList<String>();
		synchronized (INSTANCE) {
			for (PrivateMessage pm : INSTANCE.privateMessages) {
				if ((pm.From == a && pm.To == b) || (pm.From == b && pm.To == a)) {
					lines.add(pm.From + ": " + pm.Body);
				}
			}
		}
		return lines;
	}

	// ---------------------------------------------------------------- helpers

	String hashOf(BbsAccounts.Account user) {
		String hash = passwordHashes.get(user.Id);
		if (hash == null) {
			hash = md5(user.Password + SALT);
		}
		return hash;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The body's fields: a JSON object or url-encoded form fields. */
	static Map<String, String> fields(StubServer.Request request) throws IOException {
		String body = new String(request.body(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
			}
			return map;
		}
		return request.form();
	}

	static JsonObject result(int code, String descripts) {
		JsonObject o = new JsonObject();
		o.addProperty("ResultCode", code);
		o.addProperty("ResultDescripts", descripts);
		return o;
	}

	static JsonObject response(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ResponseCode", code);
		o.addProperty("ResponseMsg", msg);
		return o;
	}

	static int intParam(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
	}
}
