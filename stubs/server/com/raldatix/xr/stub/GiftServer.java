package com.raldatix.xr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the gift-pack server (host lb.bbs.example, AppConstants.ACCESS_LINK_LB): banners
 * (/Slider), pack lists by type and page (/ActivityList), pack details (/Activity/{id}) and the
 * actions on a pack (PUT /Activity/{id}?a=yd reserve, lh claim, th grab spare codes). Packs, their
 * counts, states and codes are seeded from stubdata/gifts.json and kept in memory; a claim takes a
 * code from the pack and puts it in the user's saved codes. The user is the one whose access key
 * (ak) BbsAccounts knows.
 */
public final class GiftServer implements StubServer.Site {

	public static final String HOST = "lb.bbs.example";

	/** Pack states (StatusCode). */
	static final int NOT_STARTED = 0, RESERVE = 1, CLAIM = 2, WAIT_TAOHAO = 3, TAOHAO = 4, ENDED = 5;

	/** How many codes one taohao hands out at most. */
	static final int TAOHAO_CODES = 3;

	private static final Gson GSON = new Gson();

	private final JsonArray sliders;
	private final Map<Integer, Pack> packs = new LinkedHashMap<Integer, Pack>();
	/** Saved codes per user id, per pack, in the order they were got. */
	private final Map<Integer, Map<Integer, List<String>>> boxes = new HashMap<Integer, Map<Integer, List<String>>>();
	/** "user id/pack id" of each reservation. */
	private final Set<String> reservations = new HashSet<String>();

	static final class Pack {
		int id;
		JsonObject data;
		List<String> codes = new ArrayList<String>();
		/** Every code the pack was seeded with, claimed or not: what a taohao hands out. */
		List<String> allCodes = new ArrayList<String>();
		int taohaoTurn;

		int status() {
			return data.get("StatusCode").getAsInt();
		}

		boolean flag(String name) {
			return data.has(name) && data.get(name).getAsBoolean();
		}
	}

	public GiftServer() {
		JsonObject seed = load("stubdata/gifts.json");
		sliders = seed.getAsJsonArray("sliders");
		for (JsonElement e : seed.getAsJsonArray("packs")) {
			Pack pack = new Pack();
			pack.data = e.getAsJsonObject();
			pack.id = pack.data.get("Id").getAsInt();
			for (JsonElement code : pack.data.getAsJsonArray("Codes")) {
				pack.codes.add(code.getAsString());
			}
			pack.allCodes.addAll(pack.codes);
			pack.data.remove("Codes");
			packs.put(pack.id, pack);
		}
	}

	private static JsonObject load(String resource) {
		InputStream in = GiftServer.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("missing " + resource);
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public synchronized void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		BbsAccounts.Account user = BbsAccounts.userOf(request);
		if ("GET".equals(request.method()) && "/Slider".equals(path)) {
			JsonObject reply = new JsonObject();
			reply.add("List", sliders);
			request.json(reply.toString());
		} else if ("GET".equals(request.method()) && "/ActivityList".equals(path)) {
			request.json(list(user, intParam(request, "type", 0), intParam(request, "page", 0),
					intParam(request, "pl", 25)).toString());
		} else if (path.startsWith("/Activity/")) {
			Pack pack = packs.get(parseId(path.substring("/Activity/".length())));
			if (pack == null) {
				request.send(404, "text/plain", "no such pack");
			} else if ("GET".equals(request.method())) {
				request.json(detail(user, pack).toString());
			} else if ("PUT".equals(request.method())) {
				request.json(act(user, pack, request.param("a")).toString());
			} else {
				request.send(405, "text/plain", "method not allowed");
			}
		} else {
			request.send(404, "text/plain", "no such path: " + path);
		}
	}

	private static int intParam(StubServer.Request request, String name, int fallback) {
		String value = request.param(name);
		try {
			return value == null ? fallback : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static int parseId(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Type 0 all packs, 1 those that can be claimed now, 2 those open to taohao, 4 the user's saved codes. */
	JsonObject list(BbsAccounts.Account user, int type, int page, int pageLength) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Pack pack : packs.values()) {
			boolean in;
			switch (type) {
			case 0:
				in = true;
				break;
			case 1:
				in = pack.status() == CLAIM;
				break;
			case 2:
				in = pack.status() == TAOHAO;
				break;
			case 4:
				in = !savedCodes(user, pack).isEmpty();
				break;
			default:
				in = false;
				break;
			}
			if (in) {
				JsonObject row = summary(user, pack);
				if (type == 4) {
					row.add("Codes", GSON.toJsonTree(savedCodes(user, pack)));
				}
				rows.add(row);
			}
		}
		JsonArray list = new JsonArray();
		int from = Math.max(0, page) * Math.max(1, pageLength);
		for (int i = from; i < rows.size() && i < from + Math.max(1, pageLength); i++) {
			list.add(rows.get(i));
		}
		JsonObject reply = new JsonObject();
		reply.add("List", list);
		return reply;
	}

	private JsonObject summary(BbsAccounts.Account user, Pack pack) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "Id", "Title", "EndTime", "AllCount", "StatusCode", "Game" }) {
			row.add(key, pack.data.get(key));
		}
		row.addProperty("AvailableCount", pack.codes.size());
		row.addProperty("HasJoined", hasJoined(user, pack));
		return row;
	}

	JsonObject detail(BbsAccounts.Account user, Pack pack) {
		JsonObject info = pack.data.deepCopy();
		info.addProperty("AvailableCount", pack.codes.size());
		info.addProperty("HasJoined", hasJoined(user, pack));
		info.addProperty("Prompt", user == null ? "" : prompt(user, pack));
		JsonObject share = new JsonObject();
		share.addProperty("Title", pack.data.getAsJsonObject("Game").get("Name").getAsString()
				+ pack.data.get("Title").getAsString());
		share.addProperty("Text", pack.data.get("Details").getAsString());
		share.addProperty("Url", "http://" + HOST + "/Activity/" + pack.id);
		info.add("ShareInfo", share);
		return info;
	}

	/** What keeps this user from claiming the pack, in the words the client looks for. */
	private String prompt(BbsAccounts.Account user, Pack pack) {
		if (pack.flag("NeedBindPhone") && (user.Phone == null || user.Phone.length() == 0)) {
			return "领取该礼包需要绑定手机号码";
		}
		if (user.Point < pack.data.get("PointNeeded").getAsInt()) {
			return "积分不够";
		}
		return "";
	}

	JsonObject act(BbsAccounts.Account user, Pack pack, String action) {
		if (user == null) {
			return result(-1, "请先登录", null);
		}
		if ("yd".equals(action)) {
			if (pack.status() != RESERVE) {
				return result(1, "该礼包当前不可预定", null);
			}
			if (!reservations.add(user.Id + "/" + pack.id)) {
				return result(1, "已预定过该礼包", null);
			}
			return result(0, "预定成功", new ArrayList<String>());
		}
		if ("lh".equals(action)) {
			if (pack.status() != CLAIM) {
				return result(1, "该礼包当前不可领取", null);
			}
			if (!savedCodes(user, pack).isEmpty() && !pack.flag("CanJoineAgain")) {
				return result(1, "已领取过该礼包", null);
			}
			String hindrance = prompt(user, pack);
			if (hindrance.length() > 0) {
				return result(1, hindrance, null);
			}
			if (pack.codes.isEmpty()) {
				return result(1, "礼包已领完", null);
			}
			String code = pack.codes.remove(0);
			box(user, pack).add(code);
			List<String> codes = new ArrayList<String>();
			codes.add(code);
			return result(0, "领取成功", codes);
		}
		if ("th".equals(action)) {
			if (pack.status() != TAOHAO) {
				return result(1, "该礼包当前不可淘号", null);
			}
			List<String> codes = new ArrayList<String>();
			for (int i = 0; i < TAOHAO_CODES && i < pack.allCodes.size(); i++) {
				codes.add(pack.allCodes.get((pack.taohaoTurn + i) % pack.allCodes.size()));
			}
			pack.taohaoTurn++;
			return result(0, "淘号成功", codes);
		}
		return result(1, "未知操作", null);
	}

	private static JsonObject result(int code, String reason, List<String> codes) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Code", code);
		reply.addProperty("Reason", reason);
		JsonObject result = new JsonObject();
		result.add("Codes", codes == null ? new JsonArray() : GSON.toJsonTree(codes));
		reply.add("Result", result);
		return reply;
	}

	private boolean hasJoined(BbsAccounts.Account user, Pack pack) {
		if (user == null) {
			return false;
		}
		return reservations.contains(user.Id + "/" + pack.id) || !savedCodes(user, pack).isEmpty();
	}

	private List<String> savedCodes(BbsAccounts.Account user, Pack pack) {
		Map<Integer, List<String>> box = user == null ? null : boxes.get(user.Id);
		List<String> codes = box == null ? null : box.get(pack.id);
		return codes == null ? new ArrayList<String>() : codes;
	}

	private List<String> box(BbsAccounts.Account user, Pack pack) {
		Map<Integer, List<String>> box = boxes.get(user.Id);
		if (box == null) {
			box = new HashMap<Integer, List<String>>();
			boxes.put(user.Id, box);
		}
		List<String> codes = box.get(pack.id);
		if (codes == null) {
			codes = new ArrayList<String>();
			box.put(pack.id, codes);
		}
		return codes;
	}
}
