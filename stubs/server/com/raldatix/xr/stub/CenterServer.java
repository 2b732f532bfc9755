// Stand-in for the tq user-center server (tq.gamesite.example), which can't be had: accounts, profiles,
// keys, bindings, avatars and uploads in memory, and the plain user-center pages.
package com.raldatix.xr.stub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the tq user-center server (tq.gamesite.example) the valrerel SessionManager and the
 * web center talk to: accounts, nicknames, passwords (MD5 as the client sends them), profiles,
 * access keys, third-party bindings, avatars and uploaded files, all kept in memory and seeded
 * from stubdata/center/accounts.txt. The web pages the center loads are plain pages built here
 * from the signed-in account.
 */
public final class CenterServer implements StubServer.Site {

	public static final String HOST = "tq.gamesite.example";

	/** One account. */
	static final class Account {
		int id;
		String nickname;
		String password;
		String email = "";
		String phone = "";
		int gender = 1;
		int level = 1;
		int point;
		boolean checkin;
		String avatar;
		final Map<String, String> openLogins = new LinkedHashMap<String, String>();
	}

	final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	final Map<String, Integer> keys = new LinkedHashMap<String, Integer>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private int nextId = 1;

	public CenterServer() {
		InputStream in = CenterServer.class.getResourceAsStream("/stubdata/center/accounts.txt");
		if (in == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				Account a = create(f[0], md5(f[1]));
				a.email = f[2];
				a.phone = f[3];
				a.gender = Integer.parseInt(f[4]);
				a.level = Integer.parseInt(f[5]);
				a.point = Integer.parseInt(f[6]);
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized Account create(String nickname, String password) {
		Account a = new Account();
		a.id = nextId++;
		a.nickname = nickname;
		a.password = password;
		accounts.put(a.id, a);
		return a;
	}

	synchronized Account byNickname(String nickname) {
		for (Account a : accounts.values()) {
			if (a.nickname.equalsIgnoreCase(nickname)) {
				return a;
			}
		}
		return null;
	}

	synchronized Account byKey(String key) {
		Integer id = key == null ? null : keys.get(key);
		return id == null ? null : accounts.get(id);
	}

	synchronized String signIn(Account a) {
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, a.id);
		return key;
	}

	/** The account's nickname and password check, for tests that look at the server's state. */
	public synchronized boolean hasAccount(String nickname, String password) {
		Account a = byNickname(nickname);
		return a != null && a.password.equals(md5(password));
	}

	@Override
	public void serve(StubServer.Request r) throws IOException {
		String[] p = r.path.substring(1).split("/");
		String m = r.method();
		if (p.length >= 3 && p[0].equals("api")) {
			String key = p.length > 3 ? p[3] : null;
			if (p[1].equals("AccessKey")) {
				if (m.equals("POST")) {
					login(r);
				} else if (m.equals("PUT")) {
					openLogin(r);
				} else if (m.equals("DELETE")) {
					synchronized (this) {
						keys.remove(key);
					}
					r.json(result(0, "已退出").toString());
				}
				return;
			}
			if (p[1].equals("User")) {
				if (key == null && m.equals("GET")) {
					boolean taken = byNickname(String.valueOf(r.param("Nickname"))) != null;
					r.json(result(taken ? 1 : 0, taken ? "该昵称已被使用" : "该昵称可用").toString());
				} else if (key == null && m.equals("POST")) {
					register(r);
				} else if (m.equals("GET")) {
					Account a = byKey(key);
					r.json(a == null ? result(1, "登录已过期，请重新登录").toString() : user(a, key).toString());
				} else if (m.equals("PUT")) {
					updateProfile(r, byKey(key));
				}
				return;
			}
			if (p[1].equals("Avatar") && m.equals("POST")) {
				Account a = byKey(key);
				List<Object[]> parts = multipart(r);
				if (a == null || parts.isEmpty()) {
					r.send(403, "text/plain", "not signed in or no file");
					return;
				}
				a.avatar = base(r) + "/File/" + store((byte[]) parts.get(0)[2]);
				JsonObject o = result(0, "上传成功");
				o.addProperty("Avatar", a.avatar);
				r.json(o.toString());
				return;
			}
			if (p[1].equals("OpenLogin") && m.equals("POST")) {
				bind(r, byKey(key));
				return;
			}
			if (p[1].equals("File") && m.equals("POST")) {
				if (byKey(p[2]) == null) {
					r.json(result(1, "请先登录").toString());
					return;
				}
				JsonArray list = new JsonArray();
				for (Object[] part : multipart(r)) {
					String id = store((byte[]) part[2]);
					JsonObject o = new JsonObject();
					o.addProperty("Id", Integer.parseInt(id));
					o.addProperty("Name", (String) part[1]);
					o.addProperty("Url", base(r) + "/File/" + id);
					list.add(o);
				}
				r.json(list.toString());
				return;
			}
		}
		if (p[0].equals("File") && p.length == 2) {
			byte[] data;
			synchronized (this) {
				data = files.get(p[1]);
			}
			if (data == null) {
				r.send(404, "text/plain", "no such file");
			} else {
				r.send(200, "image/png", data);
			}
			return;
		}
		if (p[0].equals("Account") && p.length == 2) {
			page(r, p[1]);
			return;
		}
		if (r.path.equals("/GameSpecial/MT/TeamList")) {
			r.send(200, "text/html", html("战队列表", "<p>战队列表</p>"));
			return;
		}
		r.send(404, "text/plain", "no such page: " + r.path);
	}

	private void login(StubServer.Request r) throws IOException {
		Map<String, String> form = r.form();
		Account a = byNickname(String.valueOf(form.get("Nickname")));
		if (a == null) {
			r.json(result(1, "该用户不存在").toString());
		} else if (!a.password.equals(form.get("Password"))) {
			r.json(result(2, "密码错误").toString());
		} else {
			r.json(user(a, signIn(a)).toString());
		}
	}

	private void openLogin(StubServer.Request r) throws IOException {
		Map<String, String> form = r.form();
		String channel = form.get("Channel");
		String channelId = form.get("ChannelId");
		if (channel == null || channelId == null || form.get("Token1") == null) {
			r.json(result(1, "第三方登录失败").toString());
			return;
		}
		Account found = null;
		boolean created = false;
		synchronized (this) {
			for (Account a : accounts.values()) {
				if (channelId.equals(a.openLogins.get(channel))) {
					found = a;
				}
			}
			if (found == null) {
				found = create(channel + "_" + channelId, md5(UUID.randomUUID().toString()));
				found.openLogins.put(channel, channelId);
				created = true;
			}
		}
		JsonObject o = user(found, signIn(found));
		o.addProperty("ProfileRequested", created);
		r.json(o.toString());
	}

	private void register(StubServer.Request r) throws IOException {
		Map<String, String> form = r.form();
		String nickname = form.get("Nickname");
		String password = form.get("Password");
		if (nickname == null || nickname.trim().isEmpty() || password == null || password.isEmpty()) {
			r.json(result(1, "昵称和密码不能为空").toString());
			return;
		}
		Account a;
		synchronized (this) {
			if (byNickname(nickname) != null) {
				r.json(result(1, "该昵称已被使用").toString());
				return;
			}
			a = create(nickname, password);
		}
		r.json(user(a, signIn(a)).toString());
	}

	private void updateProfile(StubServer.Request r, Account a) throws IOException {
		if (a == null) {
			r.json(result(1, "请先登录").toString());
			return;
		}
		Map<String, String> form = r.form();
		String nickname = form.get("Nickname");
		synchronized (this) {
			if (nickname != null && !nickname.isEmpty()) {
				Account other = byNickname(nickname);
				if (other != null && other != a) {
					r.json(result(1, "该昵称已被使用").toString());
					return;
				}
				a.nickname = nickname;
			}
			if (form.get("Email") != null) {
				a.email = form.get("Email");
			}
			if (form.get("Phone") != null) {
				a.phone = form.get("Phone");
			}
			if (form.get("Gender") != null) {
				a.gender = Integer.parseInt(form.get("Gender"));
			}
			if (form.get("Avatar") != null && !form.get("Avatar").isEmpty()) {
				a.avatar = form.get("Avatar");
			}
		}
		r.json(result(0, "保存成功").toString());
	}

	private void bind(StubServer.Request r, Account a) throws IOException {
		if (a == null) {
			r.json(result(-1, "请先登录").toString());
			return;
		}
		Map<String, String> form = r.form();
		String channel = form.get("Channel");
		String channelId = form.get("ChannelId");
		synchronized (this) {
			for (Account other : accounts.values()) {
				if (other != a && channelId != null && channelId.equals(other.openLogins.get(channel))) {
					r.json(result(-1, "该账号已绑定其他用户").toString());
					return;
				}
			}
			boolean withProfile = form.containsKey("Avatar");
			if (!withProfile && a.avatar == null) {
				// Asks before binding whether the third-party profile should fill this one.
				r.json(result(1, "是否使用该账号的头像和性别？").toString());
				return;
			}
			a.openLogins.put(channel, channelId);
			if (withProfile) {
				if (!form.get("Avatar").isEmpty()) {
					a.avatar = form.get("Avatar");
				}
				if (form.get("Gender") != null) {
					a.gender = Integer.parseInt(form.get("Gender"));
				}
			}
		}
		r.json(result(0, "绑定成功").toString());
	}

	/** The plain pages the web center loads. */
	private void page(StubServer.Request r, String name) throws IOException {
		String key = r.param("ak");
		Account a = byKey(key);
		String base = base(r);
		if (name.equals("Redirect")) {
			String to = r.param("url");
			if (a == null || to == null) {
				to = base + "/Account/Home";
			} else if (to.startsWith(base) && !to.contains("ak=")) {
				// The signed-in redirect carries the sign-in on to this site's own pages.
				to += (to.contains("?") ? "&" : "?") + "ak=" + key;
			}
			r.exchange.getResponseHeaders().set("Location", to);
			r.send(302, "text/html", new byte[0]);
			return;
		}
		if (name.equals("Logout")) {
			synchronized (this) {
				keys.remove(key);
			}
			r.send(200, "text/html", html("已退出", "<p>已退出</p><a href='tq://close'>关闭</a>"));
			return;
		}
		if (a == null) {
			String self = base + "/Account/" + name;
			r.send(200, "text/html", html("用户中心", "<p>未登录</p><a id='login' href='tq://login/"
					+ enc(self) + "'>登录</a>"));
			return;
		}
		StringBuilder body = new StringBuilder();
		String self = base + "/Account/";
		// What the native bar calls on the page (checkin, profile_level, open_menu) and hands back.
		body.append("<script>function checkin(){location.href='").append(self).append("Checkin?ak=").append(key)
				.append("'} function profile_level(){location.href='").append(self).append("Profile?ak=").append(key)
				.append("'} function open_menu(w){location.href='").append(self)
				.append("'+(w=='menu'?'Menu':'Profile')+'?ak=").append(key)
				.append("'} function installed_packages(l){document.getElementById('out').innerText=l.length+' 个应用'}")
				.append(" function upload_finished(r){document.getElementById('out').innerText='已上传 '+r.length}</script>")
				.append("<p id='out'></p>");
		body.append("<h2 id='nickname'>").append(a.nickname).append("</h2>");
		if (name.equals("Home")) {
			body.append("<p>等级 ").append(a.level).append(" 积分 ").append(a.point).append("</p>");
			body.append(link("tq://nav/" + enc(center(a, base, key).toString()), "nav"));
			body.append(link("tq://point/" + a.point, "积分"));
			body.append(link(base + "/Account/Menu?ak=" + key, "菜单"));
			body.append(link(base + "/Account/Profile?ak=" + key, "资料"));
			body.append(link("tq://uploadimage/?g=" + enc(base + "/api/File/" + key), "上传图片"));
			body.append(link("tq://share/?" + enc("text=" + a.nickname + "的主页&url=" + base + "/Account/Home"), "分享"));
			body.append(link("tq://clipboard/" + a.nickname, "复制昵称"));
			body.append(link("tq://toast/" + enc("欢迎 " + a.nickname), "问候"));
			body.append(link("tq://installed-packages", "已装应用"));
			body.append(link("tq://launch/com.raldatix.xr.app", "打开应用"));
			body.append(link("tq://hidebar", "隐藏"));
			body.append(link("tq://close", "关闭"));
		} else if (name.equals("Menu")) {
			body.append(link("tq://avatar", "修改头像"));
			body.append(link("tq://profile", "个人资料"));
			body.append(link("tq://thirdparty-bind", "绑定第三方账号"));
			body.append(link(base + "/GameSpecial/MT/TeamList", "战队"));
			body.append(link(base + "/Account/Logout?ak=" + key, "退出"));
		} else if (name.equals("Checkin")) {
			synchronized (this) {
				if (!a.checkin) {
					a.checkin = true;
					a.point += 10;
				}
			}
			body.append("<p>签到成功，积分 ").append(a.point).append("</p>");
			body.append("<script>location.href='tq://point/").append(a.point).append("'</script>");
		} else if (name.equals("Profile")) {
			body.append("<p>邮箱 ").append(a.email).append("</p><p>手机 ").append(a.phone).append("</p>");
			body.append("<p>绑定 ").append(a.openLogins.keySet()).append("</p>");
			body.append(link("tq://profile", "修改资料"));
		} else {
			r.send(404, "text/plain", "no such page: " + name);
			return;
		}
		r.send(200, "text/html", html(a.nickname, body.toString()));
	}

	/** The user-center header the home page hands to the native bar. */
	private JsonObject center(Account a, String base, String key) {
		JsonObject u = new JsonObject();
		u.addProperty("nickname", a.nickname);
		u.addProperty("avatar", a.avatar);
		u.addProperty("level", a.level);
		u.addProperty("point", a.point);
		u.addProperty("percent", a.point % 100);
		u.addProperty("checkin", a.checkin);
		u.addProperty("unread", false);
		JsonObject o = new JsonObject();
		o.add("u", u);
		o.addProperty("title", "用户中心");
		JsonArray footer = new JsonArray();
		String[][] tabs = { { "首页", "Home" }, { "菜单", "Menu" }, { "资料", "Profile" } };
		for (int i = 0; i < tabs.length; i++) {
			JsonObject t = new JsonObject();
			t.addProperty("text", tabs[i][0]);
			t.addProperty("url", base + "/Account/" + tabs[i][1] + "?ak=" + key);
			t.addProperty("active", i == 0);
			footer.add(t);
		}
		o.add("footer", footer);
		return o;
	}

	private JsonObject user(Account a, String key) {
		JsonObject profile = new JsonObject();
		profile.addProperty("Nickname", a.nickname);
		profile.addProperty("Gender", a.gender);
		profile.addProperty("Email", a.email);
		profile.addProperty("Phone", a.phone);
		profile.addProperty("Avatar", a.avatar);
		profile.addProperty("Level", String.valueOf(a.level));
		profile.addProperty("Point", String.valueOf(a.point));
		profile.addProperty("HasCheckin", a.checkin);
		JsonArray open = new JsonArray();
		for (Map.Entry<String, String> e : a.openLogins.entrySet()) {
			JsonObject ol = new JsonObject();
			ol.addProperty("Channel", e.getKey());
			ol.addProperty("ChannelId", e.getValue());
			open.add(ol);
		}
		JsonObject o = result(0, "登录成功");
		o.addProperty("UserId", a.id);
		o.addProperty("AccessKey", key);
		o.addProperty("Nickname", a.nickname);
		o.addProperty("ProfileRequested", false);
		o.add("OpenLogins", open);
		o.add("Profile", profile);
		return o;
	}

	private static JsonObject result(int code, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("ResultCode", code);
		o.addProperty("ResultDescripts", text);
		return o;
	}

	private synchronized String store(byte[] data) {
		String id = String.valueOf(files.size() + 1);
		files.put(id, data);
		return id;
	}

	/** This site's own address as the client reached it. */
	private static String base(StubServer.Request r) {
		return "http://" + r.header("Host") + "/" + HOST;
	}

	private static String link(String href, String text) {
		return "<p><a href='" + href + "'>" + text + "</a></p>";
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** Parts of a multipart/form-data body: {name, filename, bytes}. */
	static List<Object[]> multipart(StubServer.Request r) throws IOException {
		List<Object[]> parts = new ArrayList<Object[]>();
		String type = r.header("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
		byte[] body = r.body();
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, mark, 0);
		while (pos >= 0) {
			int start = pos + mark.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, mark, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
			parts.add(new Object[] { attr(head, "name"), attr(head, "filename"), data.toByteArray() });
			pos = next;
		}
		return parts;
	}

	private static String attr(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
