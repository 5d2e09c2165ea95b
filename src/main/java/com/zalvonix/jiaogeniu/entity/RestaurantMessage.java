/*
 * Builds a restaurant record from one JSON object. The constructor first hands the object and this
 * instance to JSONReader.jsonToObject, then reads the nested parts by hand. It keeps order_info
 * and friend_menu as raw JSONObjects, copies four strings out of friend_menu, turns the
 * group_point and commend arrays into Point and Commend lists, and splits quan into four Quan
 * lists keyed by name. The remaining members are getters and setters without checks. Getters for
 * the lists, the map and the JSON objects return the stored references, so a caller that changes
 * them changes this record.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMessage {
	private int id;
	private String name;
	private String image;
	private String cursine;
	private int commend_count;
	private float takeaway_price;
	private int one_line_order;
	private String address;
	private String avg_price_format;
	private double xpoint;
	private double ypoint;
	private float point;
	private String route;
	private int takeaway;
	private int is_dishes;
	private String tel;
	private int dish_count;
	private String open_time;
	private int status;
	private int collection;
	private int distribution_fee;
	private int reduce_money;

	private String create_time;
	private String format_total_price;
	/**
	 * Filled only from a "quan" object, and then holds exactly the keys youhui, tuan, daijin and
	 * event, each mapped to a list in array order; stays null when "quan" is absent or not an
	 * object.
	 */
	private HashMap<String, List<Quan>> quan;
	/**
	 * Null when "group_point" is absent or JSON null; an empty array gives an empty list, not
	 * null.
	 */
	private List<Point> group_point;
	private JSONObject order_info;
	private JSONObject friend_menu;
	private List<Commend> commend;
	private int is_online;
	private String online_info;
	private int openHour;
	private int closeHour;
	private int is_first_order_yh;
	private String order_nums;
	private String menu_nums;
	private String menu_info;
	private int takeaway_nums;
	private int monthly_sales;

	/**
	 * A missing or wrongly typed required nested key throws JSONException out of construction, so
	 * the caller gets no record at all.
	 */
	public RestaurantMessage(JSONObject json) throws JSONException {
		// Runs before the hand-written reads below, so for the keys handled there the later
		// assignments are the values that remain.
		JSONReader.jsonToObject(json, this);
		// optJSONObject returns null for a value that is not an object, such as a string or
		// number, so that value leaves order_info unassigned instead of making getJSONObject
		// throw.
		if (json.has("order_info") && json.optJSONObject("order_info") != null
				&& !json.isNull("order_info"))
			order_info = json.getJSONObject("order_info");
		if (json.has("friend_menu") && !json.isNull("friend_menu")
				&& json.optJSONObject("friend_menu") != null) {
			// order_nums, create_time, format_total_price and menu_info are read with getString
			// and are required; a friend_menu lacking any of them makes the constructor throw.
			friend_menu = json.getJSONObject("friend_menu");
			order_nums = friend_menu.getString("order_nums");
			// menu_nums alone is optional; when it is absent the field keeps its earlier value.
			if (friend_menu.has("menu_nums"))
				menu_nums = friend_menu.getString("menu_nums");
			create_time = friend_menu.getString("create_time");
			format_total_price = friend_menu.getString("format_total_price");
			menu_info = friend_menu.getString("menu_info");
		}
		// getJSONArray throws JSONException when group_point holds something other than an array,
		// so such a value fails construction rather than being skipped.
		if (json.has("group_point") && !json.isNull("group_point")
				&& json.getJSONArray("group_point") != null) {
			group_point = new ArrayList<Point>();
			// Every element must be a JSON object, or getJSONObject throws. For example,
			// [{...},{...}] ends as two Points in array order.
			for (int i = 0; i < json.getJSONArray("group_point").length(); i++) {
				Point point = new Point(json.getJSONArray("group_point")
						.getJSONObject(i));
				group_point.add(point);
			}
		}
		// Same pattern as group_point: an absent or JSON null key leaves commend null, and an
		// array of n objects yields n Commend entries in order.
		if (json.has("commend") && !json.isNull("commend")
				&& json.getJSONArray("commend") != null) {
			commend = new ArrayList<Commend>();
			for (int i = 0; i < json.getJSONArray("commend").length(); i++) {
				Commend temp = new Commend(json.getJSONArray("commend")
						.getJSONObject(i));
				commend.add(temp);
			}
		}
		// Only the quan value itself is checked for being an object. Its four inner arrays are
		// then read with getJSONArray, so a quan lacking any of youhui, tuan, daijin or event
		// throws and no record is built.
		if (json.has("quan") && !json.isNull("quan")
				&& json.optJSONObject("quan") != null) {
			quan = new HashMap<String, List<Quan>>();
			final ArrayList<Quan> youhui = new ArrayList<Quan>();
			final ArrayList<Quan> tuan = new ArrayList<Quan>();
			final ArrayList<Quan> daijin = new ArrayList<Quan>();
			final ArrayList<Quan> event = new ArrayList<Quan>();
			// For example, quan = {youhui:[a], tuan:[], daijin:[b,c], event:[]} ends with list
			// sizes 1, 0, 2 and 0 under those keys.
			for (int i = 0; i < json.getJSONObject("quan")
					.getJSONArray("youhui").length(); i++) {
				youhui.add(new Quan(json.getJSONObject("quan")
						.getJSONArray("youhui").getJSONObject(i)));
			}
			quan.put("youhui", youhui);
			for (int i = 0; i < json.getJSONObject("quan")
					.getJSONArray("tuan").length(); i++) {
				tuan.add(new Quan(json.getJSONObject("quan")
						.getJSONArray("tuan").getJSONObject(i)));
			}
			quan.put("tuan", tuan);
			for (int i = 0; i < json.getJSONObject("quan")
					.getJSONArray("daijin").length(); i++) {
				daijin.add(new Quan(json.getJSONObject("quan")
						.getJSONArray("daijin").getJSONObject(i)));
			}
			quan.put("daijin", daijin);
			for (int i = 0; i < json.getJSONObject("quan")
					.getJSONArray("event").length(); i++) {
				event.add(new Quan(json.getJSONObject("quan")
						.getJSONArray("event").getJSONObject(i)));
			}
			quan.put("event", event);
		}
	}

	public int getTakeaway_nums() {
		return takeaway_nums;
	}

	public int getMonthly_sales() {
		return monthly_sales;
	}

	public int getStatus() {
		return status;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public void setMonthly_sales(int monthly_sales) {
		this.monthly_sales = monthly_sales;
	}

	public int getDistribution_fee() {
		return distribution_fee;
	}

	public void setDistribution_fee(int distribution_fee) {
		this.distribution_fee = distribution_fee;
	}

	public int getIs_online() {
		return is_online;
	}

	public void setIs_online(int is_online) {
		this.is_online = is_online;
	}

	public int getOpenHour() {
		return openHour;
	}

	public void setOpenHour(int openHour) {
		this.openHour = openHour;
	}

	public int getCloseHour() {
		return closeHour;
	}

	public void setCloseHour(int closeHour) {
		this.closeHour = closeHour;
	}

	public int getIs_first_order_yh() {
		return is_first_order_yh;
	}

	public void setIs_first_order_yh(int is_first_order_yh) {
		this.is_first_order_yh = is_first_order_yh;
	}

	public int getReduce_money() {
		return reduce_money;
	}

	public void setReduce_money(int reduce_money) {
		this.reduce_money = reduce_money;
	}

	public String getAddress() {
		return address;
	}

	public String getAvg_price_format() {
		return avg_price_format;
	}

	public List<Commend> getCommend() {
		return commend;
	}

	public int getCommend_count() {
		return commend_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCursine() {
		return cursine;
	}

	public int getDish_count() {
		return dish_count;
	}

	public String getFormat_total_price() {
		return format_total_price;
	}

	public JSONObject getFriend_menu() {
		return friend_menu;
	}

	public List<Point> getGroup_point() {
		return group_point;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getIs_dishes() {
		return is_dishes;
	}

	public String getMenu_info() {
		return menu_info;
	}

	public String getMenu_nums() {
		return menu_nums;
	}

	public String getName() {
		return name;
	}

	public int getOne_line_order() {
		return one_line_order;
	}

	public String getOnline_info() {
		return online_info;
	}

	public String getOpen_time() {
		return open_time;
	}

	public JSONObject getOrder_info() {
		return order_info;
	}

	public String getOrder_nums() {
		return order_nums;
	}

	public float getPoint() {
		return point;
	}

	public HashMap<String, List<Quan>> getQuan() {
		return quan;
	}

	public String getRoute() {
		return route;
	}

	public int getTakeaway() {
		return takeaway;
	}

	public float getTakeaway_price() {
		return takeaway_price;
	}

	public String getTel() {
		return tel;
	}

	public double getXpoint() {
		return xpoint;
	}

	public double getYpoint() {
		return ypoint;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvg_price_format(String avg_price_format) {
		this.avg_price_format = avg_price_format;
	}

	public void setCommend(List<Commend> commend) {
		this.commend = commend;
	}

	public void setCommend_count(int commend_count) {
		this.commend_count = commend_count;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCursine(String cursine) {
		this.cursine = cursine;
	}

	public void setDish_count(int dish_count) {
		this.dish_count = dish_count;
	}

	public void setFormat_total_price(String format_total_price) {
		this.format_total_price = format_total_price;
	}

	/**
	 * Replaces only the stored object; the four strings copied from friend_menu in the constructor
	 * are not refreshed.
	 */
	public void setFriend_menu(JSONObject friend_menu) {
		this.friend_menu = friend_menu;
	}

	public void setGroup_point(List<Point> group_point) {
		this.group_point = group_point;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIs_dishes(int is_dishes) {
		this.is_dishes = is_dishes;
	}

	public void setMenu_info(String menu_info) {
		this.menu_info = menu_info;
	}

	public void setMenu_nums(String menu_nums) {
		this.menu_nums = menu_nums;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOne_line_order(int one_line_order) {
		this.one_line_order = one_line_order;
	}

	public void setOnline_info(String online_info) {
		this.online_info = online_info;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public void setOrder_info(JSONObject order_info) {
		this.order_info = order_info;
	}

	public void setOrder_nums(String order_nums) {
		this.order_nums = order_nums;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public void setQuan(HashMap<String, List<Quan>> quan) {
		this.quan = quan;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setTakeaway(int takeaway) {
		this.takeaway = takeaway;
	}

	public void setTakeaway_price(float takeaway_price) {
		this.takeaway_price = takeaway_price;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setXpoint(double xpoint) {
		this.xpoint = xpoint;
	}

	public void setYpoint(double ypoint) {
		this.ypoint = ypoint;
	}

}
