package com.raldatix.xr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the forum's account store, shared by the stub servers of the forum, the account
 * ("tq") site, the gift packs and the mall: users by id and by nickname, and the access keys
 * ("ak") handed out at login. Kept in memory, seeded from the "Users" of stubdata/forum.json.
 */
public final class BbsAccounts {

	/** One user; the fields are named after the UserInfoResponse the app parses. */
	public static final class Account {
		public int Id;
		public String Nickname;
		/** The plain password of the seed data (the app sends MD5(password + salt)). */
		public String Password;
		public String Avatar = "";
		public String Email = "";
		public String Phone = "";
		public int Gender;
		public String Level = "0";
		public String AdminLevel = "0";
		public int Point;
		public double Gold;
		public boolean HasCheckin;
		public int UnreadPrivateMessageCount;
		public int UnreadSystemMessageCount;

		/** {Id, Nickname, Avatar}: the user as a topic or post names its author. */
		public JsonObject brief() {
			JsonObject o = new JsonObject();
			o.addProperty("Id", Id);
			o.addProperty("Nickname", Nickname);
			o.addProperty("Avatar", Avatar);
			return o;
		}
	}

	private static final Map<Integer, Account> BY_ID = new LinkedHashMap<Integer, Account>();
	private static final Map<String, Account> BY_KEY = new LinkedHashMap<String, Account>();

	static {
		reset();
	}

	private BbsAccounts() {
	}

	/** Forgets every change and key, and loads the seed users again. */
	public static synchronized void reset() {
		BY_ID.clear();
		BY_KEY.clear();
		JsonObject data = seed();
		JsonArray users = data.has("Users") ? data.getAsJsonArray("Users") : new JsonArray();
		Gson gson = new Gson();
		for (JsonElement e : users) {
			Account a = gson.fromJson(e, Account.class);
			BY_ID.put(a.Id, a);
		}
	}

	/** The seed data file stubdata/forum.json, parsed. */
	static JsonObject seed() {
		InputStream in = BbsAccounts.class.getResourceAsStream("/stubdata/forum.json");
		if (in == null) {
			throw new IllegalStateException("stubdata/forum.json is not on the class path");
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			try {
				in.close();
			} catch (java.io.IOException ignored) {
			}
		}
	}

	public static synchronized Account byId(int id) {
		return BY_ID.get(id);
	}

	/** The user of a nickname, ignoring case, or null. */
	public static synchronized Account byNickname(String nickname) {
		if (nickname == null) {
			return null;
		}
		for (Account a : BY_ID.values()) {
			if (nickname.equalsIgnoreCase(a.Nickname)) {
				return a;
			}
		}
		return null;
	}

	/** The user an access key was issued to, or null for a missing, unknown or revoked key. */
	public static synchronized Account userOfAk(String ak) {
		return ak == null ? null : BY_KEY.get(ak);
	}

	/** The user of the request's "ak" query parameter, or null. */
	public static Account userOf(StubServer.Request request) {
		return userOfAk(request.param("ak"));
	}

	/** Issues a new access key to a user. */
	public static synchronized String issueKey(Account account) {
		String key = UUID.randomUUID().toString().replace("-", "");
		BY_KEY.put(key, account);
		return key;
	}

	/** Revokes an access key (logout). */
	public static synchronized void revokeKey(String ak) {
		if (ak != null) {
			BY_KEY.remove(ak);
		}
	}

	/** Adds a new user with the next free id (registration); null if the nickname is taken. */
	public static synchronized Account add(String nickname, String password) {
		if (byNickname(nickname) != null) {
			return null;
		}
		int id = 1;
		for (Integer known : BY_ID.keySet()) {
			id = Math.max(id, known + 1);
		}
		Account a = new Account();
		a.Id = id;
		a.Nickname = nickname;
		a.Password = password;
		BY_ID.put(id, a);
		return a;
	}
}
