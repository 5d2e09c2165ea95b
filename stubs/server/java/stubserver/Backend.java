/*
 * Replacement of the app's backend for running and testing here: answers each act the app sends
 * (common/NetworkManager carries them; the screens that send them say what they read) from
 * catalogue.json and from the users, orders and feedback it keeps in memory.
 *
 * Orders: payment_method is stored as the order screens read it (0 cash on delivery, 1 online).
 * Status 0 waits for payment, 1 is on its way (the restaurant takes an order as soon as it is
 * placed cash on delivery or paid), 2 deleted, 3 received.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Backend {
	private final Random random = new Random();
	private int serverVersion = Integer.getInteger("stubserver.version", 1);
	private String base;
	private JSONObject catalogue;
	private JSONArray users;
	private JSONArray orders;
	private JSONArray feedback;
	private Map<String, String> codes;
	private int lastId;

	synchronized void load(String base) throws IOException, JSONException {
		this.base = base;
		String text = new String(StubServer.resource("catalogue.json"), StandardCharsets.UTF_8);
		catalogue = new JSONObject(text.replace("{base}", base));
		users = catalogue.getJSONArray("users");
		orders = new JSONArray();
		feedback = new JSONArray();
		codes = new LinkedHashMap<String, String>();
		lastId = 1000;
	}

	synchronized void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	/**
	 * The last verification code sent to this phone, or null.
	 */
	synchronized String code(String phone) {
		return codes.get(phone);
	}

	/**
	 * A copy of the account with this user name, or null.
	 */
	synchronized JSONObject user(String userName) throws JSONException {
		JSONObject user = find(users, "user_name", userName);
		return user == null ? null : copy(user);
	}

	/**
	 * A copy of the restaurant with this id, with its reviews, or null.
	 */
	synchronized JSONObject restaurant(int id) throws JSONException {
		JSONObject restaurant = find(catalogue.getJSONArray("restaurants"), id);
		return restaurant == null ? null : copy(restaurant);
	}

	synchronized void setRestaurantStatus(int id, int status) throws JSONException {
		find(catalogue.getJSONArray("restaurants"), id).put("status", status);
	}

	synchronized String page(String path) throws JSONException {
		return catalogue.getJSONObject("pages").optString(path, null);
	}

	/**
	 * The reply to one request, or null for the protocol's "no data".
	 */
	synchronized JSONObject answer(JSONObject request) throws IOException, JSONException {
		switch (request.optString("act")) {
		case "init":
			return init(request);
		case "version":
			return version();
		case "index":
			return new JSONObject().put("advs", catalogue.getJSONArray("advs"));
		case "searchtakeaway":
			return searchTakeaway(request);
		case "supplier_info":
			return supplierInfo(request);
		case "user_supplier_sc":
			return favourites(request);
		case "order_takeout":
			return orderTakeout(request);
		case "order_takeout_pay":
			return orderTakeoutPay(request);
		case "pay_order":
			return payOrder(request);
		case "my_takeaway_order_list":
			return orderList(request);
		case "my_takeaway_order_detail":
			return orderDetail(request);
		case "my_order_del":
			return orderDel(request);
		case "reviewsave":
			return reviewSave(request);
		case "review":
			return review(request);
		case "user_addr_list":
			return addrList(request);
		case "add_addr":
			return addAddr(request);
		case "del_addr":
			return delAddr(request);
		case "login":
			return login(request);
		case "login_connect":
			return loginConnect(request);
		case "register":
			return register(request);
		case "user_op":
			return userOp(request);
		case "pwd":
			return pwd(request);
		case "get_user_by_id":
			return userById(request);
		case "couponlist":
			return couponList(request);
		case "feed_back":
			feedback.put(new JSONObject().put("user_id", request.optInt("user_id"))
					.put("phone", request.optString("phone")).put("content", request.optString("content"))
					.put("create_time", now()));
			return new JSONObject().put("return", 1);
		case "app":
			return new JSONObject().put("list", catalogue.getJSONArray("apps"));
		default:
			return new JSONObject();
		}
	}

	private JSONObject init(JSONObject request) throws JSONException {
		JSONArray cities = catalogue.getJSONArray("cities");
		JSONObject city = find(cities, request.optInt("cur_city_id"));
		if (city == null) {
			city = cities.getJSONObject(0);
		}
		JSONArray quanList = new JSONArray();
		for (JSONObject area : objects(catalogue.getJSONArray("areas"))) {
			if (area.getInt("city_id") == city.getInt("id")) {
				quanList.put(idName(area));
			}
		}
		JSONArray catalogList = new JSONArray();
		for (JSONObject category : objects(catalogue.getJSONArray("categories"))) {
			catalogList.put(idName(category));
		}
		return copy(catalogue.getJSONObject("init")).put("city_id", city.getInt("id"))
				.put("city_name", city.getString("name")).put("citylist", cities).put("cataloglist", catalogList)
				.put("quanlist", quanList).put("page_size", catalogue.getInt("page_size"));
	}

	private JSONObject version() throws IOException, JSONException {
		String file = catalogue.getString("update_file");
		return new JSONObject().put("serverVersion", serverVersion).put("filename", file)
				.put("filesize", StubServer.resource(file.substring(base.length() + 1)).length).put("hasfile", 1);
	}

	private JSONObject searchTakeaway(JSONObject request) throws JSONException {
		int cityId = request.optInt("city_id");
		int quanId = request.optInt("quan_id");
		int catalogId = request.optInt("catalog_id");
		int cateTypeId = request.optInt("cate_type_id");
		String keyWord = request.optString("key_word").trim();
		double latitude = request.optDouble("m_latitude", 0);
		double longitude = request.optDouble("m_longitude", 0);
		boolean located = latitude != 0 || longitude != 0;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : objects(catalogue.getJSONArray("restaurants"))) {
			if ((cityId == 0 || r.getInt("city_id") == cityId)
					&& (quanId == 0 || r.getInt("quan_id") == quanId || r.getInt("area_id") == quanId)
					&& (catalogId == 0 || r.getInt("cate_id") == catalogId)
					&& (cateTypeId == 0 || find(r.getJSONArray("child"), "cate_type_id", cateTypeId) != null)
					&& (keyWord.length() == 0 || mentions(r, keyWord))
					&& (!located || distance(r, latitude, longitude) <= request.optInt("distance"))) {
				found.add(r);
			}
		}
		Collections.sort(found, order(request.optString("order_type"), latitude, longitude));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject r : found) {
			double km = distance(r, latitude, longitude);
			items.add(listItem(r).put("distance", !located ? "" : km < 1 ? Math.round(km * 1000) + "m"
					: String.format(Locale.US, "%.1fkm", km)));
		}
		// Each list starts with the app's "all" row, id 0, which undoes that filter.
		JSONArray quanList = new JSONArray().put(new JSONObject().put("id", 0).put("name", "全城"));
		for (JSONObject area : objects(catalogue.getJSONArray("areas"))) {
			if (area.getInt("city_id") == cityId) {
				quanList.put(area);
			}
		}
		JSONArray bcateList = new JSONArray().put(new JSONObject().put("id", 0).put("name", "全部分类"));
		for (JSONObject category : objects(catalogue.getJSONArray("categories"))) {
			bcateList.put(category);
		}
		return paged(items, request.optInt("page", 1)).put("bcate_list", bcateList).put("quan_list", quanList);
	}

	private static boolean mentions(JSONObject restaurant, String word) throws JSONException {
		String text = restaurant.getString("name") + restaurant.getString("cursine")
				+ restaurant.getString("specialty_dish");
		for (JSONObject dish : objects(restaurant.getJSONArray("menu"))) {
			text += dish.getString("name");
		}
		// Each word of the keyword must be mentioned somewhere.
		for (String part : word.toLowerCase(Locale.US).split("\\s+")) {
			if (!text.toLowerCase(Locale.US).contains(part)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The list sorts: 智能排序 keeps the catalogue's order, then nearest, best rated, newest, most
	 * sold, cheapest and dearest minimum order.
	 */
	private static Comparator<JSONObject> order(final String orderType, final double latitude,
			final double longitude) {
		return new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (orderType.equals("nearby")) {
					return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
				} else if (orderType.equals("avg_point")) {
					return Double.compare(b.optDouble("point"), a.optDouble("point"));
				} else if (orderType.equals("newest")) {
					return b.optString("create_time").compareTo(a.optString("create_time"));
				} else if (orderType.equals("buy_count")) {
					return b.optInt("monthly_sales") - a.optInt("monthly_sales");
				} else if (orderType.equals("price_asc")) {
					return Double.compare(a.optDouble("takeaway_price"), b.optDouble("takeaway_price"));
				} else if (orderType.equals("price_desc")) {
					return Double.compare(b.optDouble("takeaway_price"), a.optDouble("takeaway_price"));
				}
				return 0;
			}
		};
	}

	/**
	 * Kilometres from the given position.
	 */
	private static double distance(JSONObject restaurant, double latitude, double longitude) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(restaurant.optDouble("ypoint"));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(restaurant.optDouble("xpoint") - longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static JSONObject listItem(JSONObject restaurant) throws JSONException {
		return copy(restaurant, "menu", "commend").put("distance", "");
	}

	private JSONObject paged(List<JSONObject> rows, int page) throws JSONException {
		int size = catalogue.getInt("page_size");
		JSONArray item = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			item.put(rows.get(i));
		}
		return new JSONObject().put("item", item)
				.put("page", new JSONObject().put("page", page).put("page_total", (rows.size() + size - 1) / size));
	}

	/**
	 * The restaurant with its menu as one array per menu_cate_name, in catalogue order.
	 */
	private JSONObject supplierInfo(JSONObject request) throws JSONException {
		JSONObject r = find(catalogue.getJSONArray("restaurants"), request.optInt("supplier_id"));
		if (r == null) {
			return null;
		}
		JSONObject user = find(users, request.optInt("user_id"));
		boolean collected = user != null && indexOf(user.getJSONArray("collect"), r.getInt("id")) >= 0;
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject dish : objects(r.getJSONArray("menu"))) {
			String cateName = dish.getString("menu_cate_name");
			if (!groups.containsKey(cateName)) {
				groups.put(cateName, new JSONArray());
			}
			groups.get(cateName).put(copy(dish).put("supplier_location_id", r.getInt("id")));
		}
		JSONArray menu = new JSONArray();
		for (JSONArray group : groups.values()) {
			menu.put(group);
		}
		return new JSONObject().put("item", copy(r, "menu").put("collection", collected ? 1 : 0)).put("menu", menu);
	}

	/**
	 * The user's favourites, newest first; with op "add" or "del", changes them.
	 */
	private JSONObject favourites(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("id"));
		String op = request.optString("op");
		if (op.length() == 0) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (user != null) {
				JSONArray collect = user.getJSONArray("collect");
				for (int i = collect.length() - 1; i >= 0; i--) {
					rows.add(listItem(find(catalogue.getJSONArray("restaurants"), collect.getInt(i))));
				}
			}
			return paged(rows, request.optInt("page", 1));
		}
		int sid = request.optInt("sid");
		if (user == null || find(catalogue.getJSONArray("restaurants"), sid) == null) {
			return new JSONObject().put("return", 0);
		}
		JSONArray collect = user.getJSONArray("collect");
		int index = indexOf(collect, sid);
		if (op.equals("add") && index < 0) {
			collect.put(sid);
		} else if (op.equals("del") && index >= 0) {
			collect.remove(index);
		}
		return new JSONObject().put("return", 1);
	}

	/**
	 * Places an order. Its total: the menu lines at the menu's (discounted) prices, plus the
	 * delivery fee, less the restaurant's reduction for online payment (only on the user's first
	 * order there when it is a first-order offer) and the coupon.
	 */
	private JSONObject orderTakeout(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("id"));
		if (user == null) {
			return new JSONObject().put("user_login_status", 0).put("status", 0);
		}
		JSONObject r = find(catalogue.getJSONArray("restaurants"), request.optInt("location_id"));
		if (r == null || r.getInt("status") == 0) {
			return new JSONObject().put("status", 0).put("info", "餐厅休息中");
		}
		JSONArray lines = new JSONArray();
		double sum = 0;
		JSONObject menuData = request.getJSONObject("menudata");
		for (Iterator<String> keys = menuData.keys(); keys.hasNext();) {
			JSONObject line = menuData.getJSONObject(keys.next());
			JSONObject dish = find(r.getJSONArray("menu"), line.optInt("menus_id"));
			if (dish == null || dish.getInt("status") == 0) {
				return new JSONObject().put("status", 0).put("info", "菜品已售完");
			}
			int discount = dish.getInt("menu_discount");
			double price = discount == 0 ? dish.getDouble("price") : dish.getDouble("price") * discount / 10;
			lines.put(new JSONObject().put("id", dish.getInt("id")).put("name", dish.getString("name"))
					.put("price", round(price)).put("menu_discount", discount).put("nums", line.getInt("num")));
			sum += price * line.getInt("num");
		}
		if (lines.length() == 0) {
			return new JSONObject().put("status", 0).put("info", "购物车是空的");
		}
		boolean online = request.optInt("payment_method") == 1;
		double money = sum + r.getInt("distribution_fee");
		if (online && (r.getInt("is_first_order_yh") == 0 || firstOrder(user, r))) {
			money -= r.getInt("reduce_money");
		}
		if (online && request.has("ecv_sn")) {
			JSONObject coupon = coupon(user, request.optString("ecv_sn"), request.optString("ecv_pwd"));
			if (coupon == null) {
				return new JSONObject().put("status", 0).put("info", "优惠券不可用");
			}
			money -= coupon.getDouble("money");
			coupon.put("use_count", coupon.getInt("use_count") + 1);
		}
		money = Math.max(0, round(money));
		int id = ++lastId;
		String now = now();
		orders.put(new JSONObject().put("id", id).put("user_id", user.getInt("id"))
				.put("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id)
				.put("create_time", now).put("supplier_location_id", r.getInt("id"))
				.put("location_name", r.getString("name")).put("image", r.getString("image"))
				.put("b_tel", r.getString("tel")).put("takeaway_price", r.get("takeaway_price"))
				.put("distribution_fee", r.getInt("distribution_fee")).put("contacter", request.optString("contacter"))
				.put("sex", request.optInt("sex")).put("tel", request.optString("tel"))
				.put("address", request.optString("address")).put("msg", request.optString("msg"))
				.put("send_time", request.optString("send_time")).put("invoice", request.optString("invoice"))
				.put("payment_method", online ? 1 : 0).put("status", online ? 0 : 1).put("is_pay", 0)
				.put("is_evaluate", 0).put("money", money).put("total_price", String.valueOf(money))
				.put("sup_comfrim", online ? "" : now).put("user_comfrim", "").put("payTime", "")
				.put("menu_data", lines));
		r.put("monthly_sales", r.getInt("monthly_sales") + 1);
		return new JSONObject().put("status", 1).put("order_id", id).put("info", "");
	}

	private boolean firstOrder(JSONObject user, JSONObject restaurant) throws JSONException {
		for (JSONObject order : objects(orders)) {
			if (order.getInt("user_id") == user.getInt("id")
					&& order.getInt("supplier_location_id") == restaurant.getInt("id")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The cashier: the order's amount, the balance, and the online payments.
	 */
	private JSONObject orderTakeoutPay(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("id"));
		JSONObject order = order(user, request.optInt("tid"));
		if (order == null) {
			return null;
		}
		JSONArray payments = new JSONArray();
		for (JSONObject payment : objects(catalogue.getJSONArray("payments"))) {
			if (!payment.getString("class_name").equals("Cod")) {
				// The merchant keys of Alipay and WeChat Pay stay here: pay_order signs.
				JSONObject sent = copy(payment);
				if (sent.has("config")) {
					sent.getJSONObject("config").remove("rsa_private_key");
				}
				payments.put(sent);
			}
		}
		String body = "";
		for (JSONObject line : objects(order.getJSONArray("menu_data"))) {
			body += (body.length() == 0 ? "" : "，") + line.getString("name") + "x" + line.getInt("nums");
		}
		return new JSONObject().put("order_sn", order.getString("order_sn")).put("order_price", order.getDouble("money"))
				.put("user_balance", user.getDouble("money")).put("subject", order.getString("location_name") + "外卖订单")
				.put("body", body).put("payment_list", payments);
	}

	/**
	 * Pays an order: the balance pays it at once; Alipay and WeChat pay get the amount left to pay
	 * and a notice number, Alipay also the signature of its order string, WeChat Pay that of its
	 * pay request (with the nonce and time stamp signed), and the order stays unpaid.
	 */
	private JSONObject payOrder(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		JSONObject order = order(user, request.optInt("tid"));
		JSONObject payment = find(catalogue.getJSONArray("payments"), request.optInt("pay_id"));
		if (order == null || payment == null || order.getInt("is_pay") == 1 || order.getInt("status") != 0) {
			return new JSONObject().put("return", 0).put("info", "订单无需支付");
		}
		double due = order.getDouble("money");
		JSONObject coupon = null;
		if (request.has("ecvsn")) {
			coupon = coupon(user, request.optString("ecvsn"), request.optString("ecvpassword"));
			if (coupon == null) {
				return new JSONObject().put("return", 0).put("info", "优惠券不可用");
			}
			due = Math.max(0, round(due - coupon.getDouble("money")));
		}
		boolean balance = payment.getString("class_name").equals("Account");
		if (balance && user.getDouble("money") < due) {
			return new JSONObject().put("return", 0).put("info", "余额不足");
		}
		if (coupon != null) {
			coupon.put("use_count", coupon.getInt("use_count") + 1);
			order.put("money", due).put("total_price", String.valueOf(due));
		}
		if (balance || due == 0) {
			String now = now();
			user.put("money", round(user.getDouble("money") - due));
			order.put("is_pay", 1).put("status", 1).put("payTime", now).put("sup_comfrim", now);
			return new JSONObject().put("return", 1).put("price", 0);
		}
		String noticeSn = order.getString("order_sn") + (++lastId);
		order.put("notice_sn", noticeSn);
		JSONObject reply = new JSONObject().put("return", 1).put("price", due).put("notice_sn", noticeSn);
		if (payment.getString("class_name").equals("Weixin")) {
			JSONObject config = payment.getJSONObject("config");
			String nonce = Long.toHexString(random.nextLong());
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The prepayid signed here is this notice number, made by this class; WeChat Pay
			// accepts only a prepay id issued by its own order API, which this method never calls,
			// so the client's payment uses a value WeChat did not issue.
			return reply.put("noncestr", nonce).put("timestamp", timestamp).put("sign", md5("appid="
					+ config.getString("alipay_partner") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
					+ config.getString("alipay_account") + "&prepayid=" + noticeSn + "&timestamp=" + timestamp
					+ "&key=" + config.getString("rsa_private_key")));
		}
		return payment.getString("class_name").equals("Malipay") ? reply.put("sign", alipaySign(payment
				.getJSONObject("config"), order, noticeSn, JSONObject.numberToString(due))) : reply;
	}

	/**
	 * MD5 of the UTF-8 text in upper-case hex, as WeChat Pay signs a pay request.
	 */
	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Signs, with the merchant's private key (SHA1withRSA, Base64), the Alipay order string that
	 * the app's PayActivity.getOrderInfo builds from the same values.
	 */
	private String alipaySign(JSONObject config, JSONObject order, String noticeSn, String price)
			throws JSONException {
		String body = "";
		for (JSONObject line : objects(order.getJSONArray("menu_data"))) {
			body += (body.length() == 0 ? "" : "，") + line.getString("name") + "x" + line.getInt("nums");
		}
		String orderInfo = "partner=\"" + config.getString("alipay_partner") + "\"&seller_id=\""
				+ config.getString("alipay_account") + "\"&out_trade_no=\"" + noticeSn + "\"&subject=\""
				+ order.getString("location_name") + "外卖订单\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + config.getString("notify_url") + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"15d\"&return_url=\"m.alipay.com\"";
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
					Base64.getMimeDecoder().decode(config.getString("rsa_private_key")))));
			signature.update(orderInfo.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject orderList(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		if (user == null) {
			return new JSONObject().put("user_login_status", 0);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : objects(orders)) {
			if (order.getInt("user_id") == user.getInt("id")) {
				rows.add(0, copy(order, "menu_data"));
			}
		}
		return paged(rows, request.optInt("page", 1)).put("user_login_status", 1);
	}

	private JSONObject orderDetail(JSONObject request) throws JSONException {
		JSONObject order = order(find(users, request.optInt("uid")), request.optInt("id"));
		if (order == null) {
			return new JSONObject().put("user_login_status", 0);
		}
		return new JSONObject().put("user_login_status", 1).put("item", copy(order).put("user_login_status", 1));
	}

	/**
	 * op "del" deletes the order; op "confirm" confirms an order on its way as received.
	 */
	private JSONObject orderDel(JSONObject request) throws JSONException {
		JSONObject order = order(find(users, request.optInt("uid")), request.optInt("order_id"));
		String op = request.optString("op");
		if (order != null && op.equals("del")) {
			order.put("status", 2);
			return new JSONObject().put("return", 1);
		}
		if (order != null && op.equals("confirm") && order.getInt("status") == 1) {
			String now = now();
			order.put("status", 3).put("user_comfrim", now);
			return new JSONObject().put("return", 1).put("user_comfrim", now);
		}
		return new JSONObject().put("return", 0).put("info", "订单当前不能这样处理");
	}

	/**
	 * Reviews a received order's restaurant, named by supplier_id; "info" 1 tells the app it worked.
	 */
	private JSONObject reviewSave(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("user_id"));
		JSONObject order = order(user, request.optInt("order_id"));
		if (order == null || order.getInt("status") != 3 || order.getInt("is_evaluate") == 1
				|| order.getInt("supplier_location_id") != request.optInt("supplier_id")) {
			return new JSONObject().put("info", "该订单不能评价");
		}
		double point = request.optDouble("point", 0);
		JSONArray groupPoint = new JSONArray();
		JSONObject given = request.optJSONObject("point_group");
		for (JSONObject group : objects(catalogue.getJSONArray("point_groups"))) {
			String id = String.valueOf(group.getInt("id"));
			if (given != null && given.has(id)) {
				groupPoint.put(copy(group).put("point", given.getDouble(id)).put("avg_point", given.getDouble(id)));
			}
		}
		JSONObject r = find(catalogue.getJSONArray("restaurants"), order.getInt("supplier_location_id"));
		JSONArray commend = new JSONArray().put(new JSONObject().put("id", ++lastId)
				.put("title", request.optString("title")).put("user_id", user.getInt("id"))
				.put("user_name", user.getString("user_name")).put("content", request.optString("content"))
				.put("create_time", now()).put("point", (int) Math.round(point)).put("group_point", groupPoint));
		for (JSONObject earlier : objects(r.getJSONArray("commend"))) {
			commend.put(earlier);
		}
		int count = r.getInt("commend_count");
		r.put("commend", commend).put("commend_count", count + 1)
				.put("point", Math.round((r.getDouble("point") * count + point) * 10 / (count + 1)) / 10.0);
		order.put("is_evaluate", 1);
		return new JSONObject().put("info", "1");
	}

	/**
	 * The rating groups with the restaurant's average in each.
	 */
	private JSONObject review(JSONObject request) throws JSONException {
		JSONObject r = find(catalogue.getJSONArray("restaurants"), request.optInt("supplier_id"));
		JSONArray commends = r == null ? new JSONArray() : r.getJSONArray("commend");
		JSONArray item = new JSONArray();
		for (JSONObject group : objects(catalogue.getJSONArray("point_groups"))) {
			double sum = 0;
			int count = 0;
			for (JSONObject commend : objects(commends)) {
				JSONObject point = find(commend.optJSONArray("group_point"), "id", group.getInt("id"));
				if (point != null) {
					sum += point.getDouble("point");
					count++;
				}
			}
			double average = count == 0 ? 0 : Math.round(sum * 10 / count) / 10.0;
			item.put(copy(group).put("point", average).put("avg_point", average));
		}
		return new JSONObject().put("item", item);
	}

	private JSONObject addrList(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		if (user == null) {
			return new JSONObject().put("user_login_status", 0).put("item", new JSONArray());
		}
		return new JSONObject().put("user_login_status", 1).put("item", user.getJSONArray("addrs"));
	}

	/**
	 * Adds or edits an address. The address manager sends name/tel/address; the picker sends
	 * consignee/phone/delivery_detail, empty except the address; empty values leave a field as it
	 * was.
	 */
	private JSONObject addAddr(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		if (user == null) {
			return new JSONObject().put("user_login_status", 0).put("return", 0);
		}
		JSONObject addr = find(user.getJSONArray("addrs"), request.optInt("id"));
		if (addr == null) {
			addr = new JSONObject().put("id", ++lastId).put("name", "").put("tel", "").put("address", "");
			user.getJSONArray("addrs").put(addr);
		}
		String[][] keys = { { "name", "consignee" }, { "tel", "phone" }, { "address", "delivery_detail" } };
		for (String[] key : keys) {
			String value = request.optString(key[0], request.optString(key[1]));
			if (value.length() > 0) {
				addr.put(key[0], value);
			}
		}
		return new JSONObject().put("user_login_status", 1).put("return", 1).put("id", addr.getInt("id"));
	}

	/**
	 * The app names the user by the stored user_name in "email" here. Its password is not
	 * checked: after a sign-in through login_connect the app holds an empty one.
	 */
	private JSONObject delAddr(JSONObject request) throws JSONException {
		JSONObject user = find(users, "user_name", request.optString("email"));
		if (user != null) {
			JSONArray addrs = user.getJSONArray("addrs");
			for (int i = 0; i < addrs.length(); i++) {
				if (addrs.getJSONObject(i).getInt("id") == request.optInt("id")) {
					addrs.remove(i);
					return new JSONObject().put("return", 1);
				}
			}
		}
		return new JSONObject().put("return", 0);
	}

	/**
	 * The account is the user name or the mobile number.
	 */
	private JSONObject login(JSONObject request) throws JSONException {
		String account = request.optString("email");
		for (JSONObject user : objects(users)) {
			if ((account.equals(user.getString("user_name")) || account.equals(user.getString("user_mobile")))
					&& request.optString("pwd").equals(user.getString("password"))) {
				return profile(user).put("user_login_status", 1);
			}
		}
		return new JSONObject().put("user_login_status", 0).put("info", "账户或密码错误");
	}

	/**
	 * Signs in by the id a QQ, Weibo or WeChat sign-in gave, bound by register with the same type
	 * (1 WeChat, 2 QQ, 3 Weibo); "return" 0 sends the app to register the id with a new account.
	 */
	private JSONObject loginConnect(JSONObject request) throws JSONException {
		String signInId = request.optString("weixin_id");
		JSONObject user = signInId.length() == 0 ? null : find(users, "weixin_id", signInId);
		if (user == null || !request.optString("type").equals(user.optString("type"))) {
			return new JSONObject().put("return", 0);
		}
		return profile(user).put("return", 1);
	}

	private JSONObject register(JSONObject request) throws JSONException {
		String name = request.optString("user_name");
		String phone = request.optString("phone");
		if (find(users, "user_name", name) != null) {
			return new JSONObject().put("return", 0).put("info", "用户名已被使用");
		}
		if (find(users, "user_mobile", phone) != null) {
			return new JSONObject().put("return", 0).put("info", "该手机号已注册");
		}
		// A sign-in through QQ, Weibo or WeChat registers without a text message.
		if (request.optString("weixin_id").length() == 0 && !request.optString("code").equals(codes.get(phone))) {
			return new JSONObject().put("return", 0).put("info", "验证码不正确");
		}
		JSONObject user = copy(catalogue.getJSONObject("new_user")).put("id", ++lastId).put("user_name", name)
				.put("password", request.optString("password")).put("user_email", request.optString("email"))
				.put("user_mobile", phone).put("weixin_id", request.optString("weixin_id"))
				.put("type", request.optString("type")).put("gender", request.optString("gender"));
		users.put(user);
		codes.remove(phone);
		return profile(user).put("return", 1).put("info", "注册成功");
	}

	/**
	 * get_code sends a code by text message (tests read it by StubServer.smsCode), check_user finds the
	 * account of a mobile number, reset_pwd sets its password when the request carries that code.
	 */
	private JSONObject userOp(JSONObject request) throws JSONException {
		JSONObject user = find(users, "user_mobile", request.optString("phone"));
		String op = request.optString("op");
		if (op.equals("get_code")) {
			// The code is only stored for this phone, replacing any earlier one, and nothing is
			// sent to the number, whereas a live backend texts it to the phone; 100000 plus
			// nextInt(900000) always gives six digits, from 100000 to 999999.
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(request.optString("phone"), code);
			return new JSONObject().put("return", 1);
		}
		if (user != null && op.equals("reset_pwd")) {
			if (!request.optString("code").equals(codes.get(request.optString("phone")))) {
				return new JSONObject().put("return", 0).put("info", "验证码不正确");
			}
			user.put("password", request.optString("new_pwd"));
			codes.remove(request.optString("phone"));
		}
		return new JSONObject().put("return", user != null ? 1 : 0);
	}

	/**
	 * Changes the password, the mobile number or the user name, whichever the request carries. A
	 * new mobile number needs the account's password and the code sent to that number.
	 */
	private JSONObject pwd(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		if (user == null) {
			return new JSONObject().put("return", 0).put("info", "请先登录");
		}
		if (request.has("oldpassword") || request.has("user_mobile")) {
			if (!request.optString("oldpassword").equals(user.getString("password"))) {
				return new JSONObject().put("return", 0).put("info", "原密码不正确");
			}
			user.put("password", request.optString("newpassword", user.getString("password")));
		}
		if (request.has("user_mobile") && !request.optString("code").equals(codes.get(request.optString("user_mobile")))) {
			return new JSONObject().put("return", 0).put("info", "验证码不正确");
		}
		String[][] keys = { { "user_mobile", "该手机号已被使用" }, { "user_name", "该用户名已被使用" } };
		for (String[] key : keys) {
			if (request.has(key[0])) {
				JSONObject other = find(users, key[0], request.optString(key[0]));
				if (other != null && other != user) {
					return new JSONObject().put("return", 0).put("info", key[1]);
				}
				user.put(key[0], request.optString(key[0]));
			}
		}
		codes.remove(request.optString("user_mobile"));
		return new JSONObject().put("return", 1).put("info", "修改成功");
	}

	private JSONObject userById(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		if (user == null) {
			return new JSONObject().put("user_login_status", 0);
		}
		return profile(user).put("user_login_status", 1);
	}

	private JSONObject couponList(JSONObject request) throws JSONException {
		JSONObject user = find(users, request.optInt("uid"));
		return new JSONObject().put("item", user == null ? new JSONArray() : user.getJSONArray("coupons"));
	}

	private static JSONObject profile(JSONObject user) throws JSONException {
		return new JSONObject().put("uid", user.getInt("id")).put("user_email", user.getString("user_email"))
				.put("user_name", user.getString("user_name")).put("user_avatar", user.getString("user_avatar"))
				.put("user_mobile", user.getString("user_mobile"))
				.put("user_money_format", String.format(Locale.US, "￥%.2f", user.getDouble("money")))
				.put("level_name", user.getString("level_name")).put("user_score", user.getInt("user_score"));
	}

	private JSONObject order(JSONObject user, int id) throws JSONException {
		JSONObject order = find(orders, id);
		return user == null || order == null || order.getInt("user_id") != user.getInt("id") ? null : order;
	}

	/**
	 * The user's coupon with this serial number and password, if it has uses left.
	 */
	private static JSONObject coupon(JSONObject user, String sn, String password) throws JSONException {
		JSONObject coupon = find(user.getJSONArray("coupons"), "sn", sn);
		return coupon == null || !coupon.getString("password").equals(password)
				|| coupon.getInt("use_count") >= coupon.getInt("use_limit") ? null : coupon;
	}

	private static JSONObject find(JSONArray array, int id) throws JSONException {
		return find(array, "id", id);
	}

	private static JSONObject find(JSONArray array, String key, Object value) throws JSONException {
		if (array != null) {
			for (JSONObject o : objects(array)) {
				if (String.valueOf(value).equals(o.optString(key))) {
					return o;
				}
			}
		}
		return null;
	}

	private static int indexOf(JSONArray array, int value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getInt(i) == value) {
				return i;
			}
		}
		return -1;
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject copy(JSONObject o, String... without) throws JSONException {
		JSONObject copy = new JSONObject(o.toString());
		for (String key : without) {
			copy.remove(key);
		}
		return copy;
	}

	private static JSONObject idName(JSONObject o) throws JSONException {
		return new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name"));
	}

	private static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
