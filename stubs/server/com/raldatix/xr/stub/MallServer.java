package com.raldatix.xr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatix.xr.app.ServerSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mall server (AppConstants.ACCESS_LINK_MALL, host mall.bbs.example): the items
 * with their stock and prices, each user's orders and delivery addresses, kept in memory and
 * seeded from stubdata/mall.json. The users, their access keys and their balances (Gold = 超票,
 * Point = 积分) are BbsAccounts'. An order takes one item from stock and its price from the
 * user's balance, and is refused when either is short; cancelling a pending order gives both back.
 * Endpoints: GET /Mall, GET /Item/{id}, GET /Order?page=&pl=, POST /Order/{id} (place),
 * POST /Order (cancel, form id/AccessKey), GET /Address.
 */
public final class MallServer implements StubServer.Site {

	public static final String HOST = "mall.bbs.example";

	static final class Item {
		int Id;
		String Title;
		int Type;
		int RemainCount;
		int Gold;
		int Point;
		String Descript;
		int Images;
	}

	static final class Order {
		int Id;
		int UserId;
		int Item;
		String Status;
		String Time;
		String Title;
		String Price;
		JsonObject Address;
	}

	private static JsonObject seed;
	private static final Map<Integer, Item> ITEMS = new LinkedHashMap<Integer, Item>();
	private static final List<Order> ORDERS = new ArrayList<Order>();
	private static int nextOrderId;

	static {
		reset();
	}

	/** Forgets every order and stock change, and loads the seed data again. */
	public static synchronized void reset() {
		seed = load();
		ITEMS.clear();
		ORDERS.clear();
		Gson gson = new Gson();
		for (JsonElement e : seed.getAsJsonArray("Items")) {
			Item item = gson.fromJson(e, Item.class);
			ITEMS.put(item.Id, item);
		}
		nextOrderId = 1;
		for (JsonElement e : seed.getAsJsonArray("Orders")) {
			JsonObject o = e.getAsJsonObject();
			newOrder(o.get("UserId").getAsInt(), ITEMS.get(o.get("Item").getAsInt()), o.get("Status").getAsString(),
					o.get("Time").getAsString(), null);
		}
	}

	private static JsonObject load() {
		InputStream in = MallServer.class.getResourceAsStream("/stubdata/mall.json");
		if (in == null) {
			throw new IllegalStateException("stubdata/mall.json is not on the class path");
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

	/** The stock left of an item. */
	public static synchronized int stock(int itemId) {
		return ITEMS.get(itemId).RemainCount;
	}

	/** The status of an order. */
	public static synchronized String status(int orderId) {
		for (Order o : ORDERS) {
			if (o.Id == orderId) {
				return o.Status;
			}
		}
		return null;
	}

	/** How many orders a user has. */
	public static synchronized int orderCount(int userId) {
		int n = 0;
		for (Order o : ORDERS) {
			if (o.UserId == userId) {
				n++;
			}
		}
		return n;
	}

	private static Order newOrder(int userId, Item item, String status, String time, JsonObject address) {
		Order o = new Order();
		o.Id = nextOrderId++;
		o.UserId = userId;
		o.Item = item.Id;
		o.Status = status;
		o.Time = time;
		o.Title = item.Title;
		o.Price = price(item);
		o.Address = address;
		ORDERS.add(o);
		return o;
	}

	private static String price(Item item) {
		return item.Gold + "超票+" + item.Point + "积分";
	}

	private static String image(int itemId, int index) {
		return ServerSetting.at("http://" + HOST + "/Image/" + itemId + "_" + index + ".png");
	}

	@Override
	public void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		String method = request.method();
		synchronized (MallServer.class) {
			if ("GET".equals(method) && "/Mall".equals(path)) {
				request.json(mall());
			} else if ("GET".equals(method) && path.startsWith("/Item/")) {
				Item item = ITEMS.get(parseId(path.substring("/Item/".length())));
				if (item == null) {
					request.send(404, "text/plain", "no such item");
				} else {
					request.json(item(item, true).toString());
				}
			} else if ("GET".equals(method) && "/Order".equals(path)) {
				orders(request);
			} else if ("POST".equals(method) && path.startsWith("/Order/")) {
				request.json(place(request, parseId(path.substring("/Order/".length()))).toString());
			} else if ("POST".equals(method) && "/Order".equals(path)) {
				request.json(cancel(request).toString());
			} else if ("GET".equals(method) && "/Address".equals(path)) {
				addresses(request);
			} else {
				// No art is had: images answer 404 and the app shows its placeholder.
				request.send(404, "text/plain", "not found: " + method + " " + path);
			}
		}
	}

	private static int parseId(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String mall() {
		JsonObject reply = new JsonObject();
		JsonArray sliders = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("Sliders")) {
			JsonObject s = e.getAsJsonObject().deepCopy();
			s.addProperty("Slider", image(parseId(s.get("Id").getAsString()), 0));
			sliders.add(s);
		}
		reply.add("Sliders", sliders);
		JsonArray types = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("Types")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject type = new JsonObject();
			type.add("Id", t.get("Id"));
			type.add("Name", t.get("Name"));
			JsonArray items = new JsonArray();
			for (JsonElement id : t.getAsJsonArray("Items")) {
				items.add(item(ITEMS.get(id.getAsInt()), false));
			}
			type.add("Items", items);
			types.add(type);
		}
		reply.add("Types", types);
		return reply.toString();
	}

	private static JsonObject item(Item item, boolean full) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", item.Id);
		o.addProperty("Title", item.Title);
		o.addProperty("Price", price(item));
		o.addProperty("ListImage", image(item.Id, 0));
		if (full) {
			o.addProperty("Type", item.Type);
			o.addProperty("RemainCount", item.RemainCount);
			o.addProperty("Gold", item.Gold);
			o.addProperty("Point", item.Point);
			o.addProperty("Descript", item.Descript);
			JsonArray images = new JsonArray();
			for (int i = 0; i < item.Images; i++) {
				images.add(image(item.Id, i));
			}
			o.add("Images", images);
		}
		return o;
	}

	private static JsonObject order(Order order) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", order.Id);
		o.addProperty("Title", order.Title);
		o.addProperty("Price", order.Price);
		o.addProperty("Status", order.Status);
		o.addProperty("Time", order.Time);
		o.addProperty("MallIcon", image(order.Item, 0));
		return o;
	}

	private static JsonObject result(int code, String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("Code", code);
		o.addProperty("Reason", reason);
		return o;
	}

	/** The user's orders, newest first, page "page" (from 0) of "pl" rows. */
	private static void orders(StubServer.Request request) throws IOException {
		BbsAccounts.Account user = BbsAccounts.userOf(request);
		if (user == null) {
			request.send(401, "application/json", result(-1, "请先登录").toString());
			return;
		}
		int page = Math.max(0, parseId(request.param("page")));
		int pl = parseId(request.param("pl"));
		if (pl <= 0) {
			pl = 20;
		}
		List<Order> mine = new ArrayList<Order>();
		for (int i = ORDERS.size() - 1; i >= 0; i--) {
			if (ORDERS.get(i).UserId == user.Id) {
				mine.add(ORDERS.get(i));
			}
		}
		JsonArray list = new JsonArray();
		for (int i = page * pl; i < Math.min(mine.size(), (page + 1) * pl); i++) {
			list.add(order(mine.get(i)));
		}
		JsonObject reply = new JsonObject();
		reply.add("List", list);
		request.json(reply.toString());
	}

	/** Places an order for one item: checks stock, balance and, for a real item, the address. */
	private static JsonObject place(StubServer.Request request, int itemId) throws IOException {
		BbsAccounts.Account user = BbsAccounts.userOf(request);
		if (user == null) {
			return result(-1, "请先登录");
		}
		Item item = ITEMS.get(itemId);
		if (item == null) {
			return result(1, "商品不存在");
		}
		if (item.RemainCount <= 0) {
			return result(2, "库存不足");
		}
		synchronized (BbsAccounts.class) {
			if (user.Gold < item.Gold || user.Point < item.Point) {
				return result(3, "超票数量或积分不足");
			}
			Map<String, String> form = request.form();
			JsonObject address = null;
			if (item.Type == 1) {
				if (isEmpty(form.get("Name")) || isEmpty(form.get("Address")) || isEmpty(form.get("Phone"))) {
					return result(4, "请填写收货地址");
				}
				address = new JsonObject();
				for (String key : new String[] { "Name", "City", "Address", "PostCode", "Phone" }) {
					address.addProperty(key, form.get(key));
				}
			}
			user.Gold -= item.Gold;
			user.Point -= item.Point;
			item.RemainCount--;
			Order order = newOrder(user.Id, item, "0",
					new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), address);
			JsonObject reply = result(0, "兑换成功");
			reply.add("Result", order(order));
			return reply;
		}
	}

	/** Cancels a pending order of the user (form id, AccessKey): stock and balance come back. */
	private static JsonObject cancel(StubServer.Request request) throws IOException {
		Map<String, String> form = request.form();
		String ak = form.containsKey("AccessKey") ? form.get("AccessKey") : request.param("ak");
		BbsAccounts.Account user = BbsAccounts.userOfAk(ak);
		if (user == null) {
			return result(-1, "请先登录");
		}
		int id = parseId(form.get("id"));
		for (Order order : ORDERS) {
			if (order.Id == id && order.UserId == user.Id) {
				if (!"0".equals(order.Status)) {
					return result(1, "订单已处理，无法取消");
				}
				order.Status = "3";
				Item item = ITEMS.get(order.Item);
				item.RemainCount++;
				synchronized (BbsAccounts.class) {
					user.Gold += item.Gold;
					user.Point += item.Point;
				}
				return result(0, "订单已取消");
			}
		}
		return result(1, "订单不存在");
	}

	private static void addresses(StubServer.Request request) throws IOException {
		BbsAccounts.Account user = BbsAccounts.userOf(request);
		if (user == null) {
			request.send(401, "application/json", result(-1, "请先登录").toString());
			return;
		}
		JsonObject all = seed.getAsJsonObject("Addresses");
		JsonArray list = all.has(String.valueOf(user.Id)) ? all.getAsJsonArray(String.valueOf(user.Id)) : new JsonArray();
		JsonObject reply = new JsonObject();
		reply.add("List", list);
		request.json(reply.toString());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
