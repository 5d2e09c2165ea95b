/*
 * Holds the app-wide settings decoded from one JSON object. setJSON passes the object to
 * JSONReader.jsonToObject, then converts the citylist, cataloglist, payment_list,
 * delivery_time_list, addr_tlist, quanlist and menu arrays into typed lists, using JSONReader
 * helpers or RestaurantItem. The no-argument constructor starts every list except restaurantType
 * empty, while the JSON constructor leaves null any list whose key is absent. Parse errors are
 * printed and swallowed inside setJSON, so construction never throws JSONException, and a bad key
 * leaves the keys after it unread. The rest are getters and setters, with getPage_size
 * substituting 15 for 0.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysConfig {
	private int catalog_id;
	private int newcatalog_id;
	/**
	 * Field initializers such as this one, version = 0.0F and page_size = 15 run before either
	 * constructor body, so both constructors start from these values.
	 */
	private int region_version = 1;
	private String program_title;
	private String shop_title;
	private String index_logo;
	private String city_name;
	private int city_id;
	private float version = 0.0F;
	private int api_sina;
	private String sina_bind_url;
	private String sina_app_key;
	private String sina_app_secret;
	private String sina_scope;
	private int api_tencent;
	private String tencent_bind_url;
	private String tencent_app_key;
	private String tencent_app_secret;
	private int has_region;
	private int has_shopcart;
	private String kf_phone;
	private String kf_email;
	private int only_one_delivery;
	private int page_size = 15;
	private int select_payment_id;
	private int select_delivery_time_id;
	private List<City> city_list;
	private List<Category> catalog_list;
	private List<FHashMap> payment_list;
	private List<FHashMap> delivery_time_list;
	/**
	 * Built only when the JSON has a "menu" key; unlike the other lists, the no-argument
	 * constructor leaves it null.
	 */
	private ArrayList<RestaurantItem> restaurantType;
	private List<Quan> quan_list;
	private List<Addrt> addr_tlist;
	
	/**
	 * Gives empty, non-null lists, so callers can iterate before any JSON arrives; restaurantType
	 * is the one exception and stays null.
	 */
	public SysConfig() {
		super();
		city_list = new ArrayList<City>();
		catalog_list = new ArrayList<Category>();
		payment_list = new ArrayList<FHashMap>();
		delivery_time_list = new ArrayList<FHashMap>();
		quan_list = new ArrayList<Quan>();
		addr_tlist = new ArrayList<Addrt>();
		page_size = 15;
	}
	
	/**
	 * Allocates no lists, so keys missing from json leave the matching list null. Errors inside
	 * setJSON are not rethrown.
	 */
	public SysConfig(JSONObject json) {
		super();
		setJSON(json);
	}

	public List<Addrt> getAddr_tlist() {
		return addr_tlist;
	}

	public int getApi_sina() {
		return api_sina;
	}

	public int getApi_tencent() {
		return api_tencent;
	}

	public int getCatalog_id() {
		return catalog_id;
	}

	public List<Category> getCatalog_list() {
		return catalog_list;
	}

	public int getCity_id() {
		return city_id;
	}

	public List<City> getCity_list() {
		return city_list;
	}

	public String getCity_name() {
		return city_name;
	}

	public List<FHashMap> getDelivery_time_list() {
		return delivery_time_list;
	}

	public int getHas_region() {
		return has_region;
	}

	public int getHas_shopcart() {
		return has_shopcart;
	}

	public String getIndex_logo() {
		return index_logo;
	}

	public String getKf_email() {
		return kf_email;
	}

	public String getKf_phone() {
		return kf_phone;
	}

	public int getNewcatalog_id() {
		return newcatalog_id;
	}

	public int getOnly_one_delivery() {
		return only_one_delivery;
	}

	public int getPage_size() {
		// Treats 0 as unset: a stored page_size of 0 reads back as 15, while 20 or a negative
		// value is returned unchanged.
		return page_size == 0 ? 15 : page_size;
	}

	public List<FHashMap> getPayment_list() {
		return payment_list;
	}

	public String getProgram_title() {
		return program_title;
	}

	public List<Quan> getQuan_list() {
		return quan_list;
	}

	public int getRegion_version() {
		return region_version;
	}

	public ArrayList<RestaurantItem> getRestaurantType() {
		return restaurantType;
	}

	public int getSelect_delivery_time_id() {
		return select_delivery_time_id;
	}

	public int getSelect_payment_id() {
		return select_payment_id;
	}

	public String getShop_title() {
		return shop_title;
	}

	public String getSina_app_key() {
		return sina_app_key;
	}

	public String getSina_app_secret() {
		return sina_app_secret;
	}

	public String getSina_bind_url() {
		return sina_bind_url;
	}

	public String getTencent_app_key() {
		return tencent_app_key;
	}

	public String getTencent_app_secret() {
		return tencent_app_secret;
	}

	public String getTencent_bind_url() {
		return tencent_bind_url;
	}

	public float getVersion() {
		return version;
	}

	public void setAddr_tlist(List<Addrt> addr_tlist) {
		this.addr_tlist = addr_tlist;
	}

	public void setApi_sina(int api_sina) {
		this.api_sina = api_sina;
	}

	public void setApi_tencent(int api_tencent) {
		this.api_tencent = api_tencent;
	}

	public void setCatalog_id(int catalog_id) {
		this.catalog_id = catalog_id;
	}

	public void setCatalog_list(List<Category> catalog_list) {
		this.catalog_list = catalog_list;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setCity_list(List<City> city_list) {
		this.city_list = city_list;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setSina_scope(String sina_scope) {
		this.sina_scope = sina_scope;
	}

	public String getSina_scope() {
		return sina_scope;
	}

	public void setDelivery_time_list(List<FHashMap> delivery_time_list) {
		this.delivery_time_list = delivery_time_list;
	}

	public void setHas_region(int has_region) {
		this.has_region = has_region;
	}

	public void setHas_shopcart(int has_shopcart) {
		this.has_shopcart = has_shopcart;
	}

	public void setIndex_logo(String index_logo) {
		this.index_logo = index_logo;
	}

	/**
	 * Can run again on an existing object. Each list is replaced only when its key is present, so
	 * absent keys keep the previous list. Steps run in order and the first JSONException ends the
	 * method; for example, a cataloglist that is not an array leaves payment_list and every later
	 * list untouched.
	 */
	public void setJSON(JSONObject json) {
		try {
			JSONReader.jsonToObject(json, this);
			// The JSON keys citylist, cataloglist and quanlist differ from the field names
			// city_list, catalog_list and quan_list, so renaming either side breaks this mapping.
			if (json.has("citylist")) {
				setCity_list(JSONReader.jsonToListCity(json.getJSONArray("citylist")));
			}
			if (json.has("cataloglist")) {
				setCatalog_list(JSONReader.jsonToListCategory(json.getJSONArray("cataloglist")));
			}
			if (json.has("payment_list")) {
				setPayment_list(JSONReader.jsonToList(json.getJSONArray("payment_list")));
			}
			if (json.has("delivery_time_list")) {
				setDelivery_time_list(JSONReader.jsonToList(json.getJSONArray("delivery_time_list")));
			}

			if (json.has("addr_tlist")) {
				setAddr_tlist(JSONReader.jsonToListAddrt(json.getJSONArray("addr_tlist")));
			}
			if (json.has("quanlist")) {
				setQuan_list(JSONReader.jsonToListQuan(json.getJSONArray("quanlist")));
			}
			if (json.has("menu")) {
				// A new list replaces any earlier one, so entries from a previous call do not
				// accumulate.
				restaurantType = new ArrayList<RestaurantItem>();
				JSONArray menuArray = json.getJSONArray("menu");
				for (int i = 0; i < menuArray.length(); i++) {
					// opt plus a cast means an element that is not a JSON object throws
					// ClassCastException, which the JSONException handler below does not catch.
					RestaurantItem restaurantItem = new RestaurantItem((JSONObject) menuArray.opt(i));
					restaurantType.add(restaurantItem);
				}
			}
		} catch (JSONException e) {
			// Only logs the stack trace. The object keeps every value set before the failure, and
			// the caller is not told.
			e.printStackTrace();
		} 
	}

	public void setKf_email(String kf_email) {
		this.kf_email = kf_email;
	}

	public void setKf_phone(String kf_phone) {
		this.kf_phone = kf_phone;
	}

	public void setNewcatalog_id(int newcatalog_id) {
		this.newcatalog_id = newcatalog_id;
	}

	public void setOnly_one_delivery(int only_one_delivery) {
		this.only_one_delivery = only_one_delivery;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setPayment_list(List<FHashMap> payment_list) {
		this.payment_list = payment_list;
	}

	public void setProgram_title(String program_title) {
		this.program_title = program_title;
	}

	public void setQuan_list(List<Quan> quan_list) {
		this.quan_list = quan_list;
	}

	public void setRegion_version(int region_version) {
		this.region_version = region_version;
	}

	public void setRestaurantType(ArrayList<RestaurantItem> restaurantType) {
		this.restaurantType = restaurantType;
	}

	public void setSelect_delivery_time_id(int select_delivery_time_id) {
		this.select_delivery_time_id = select_delivery_time_id;
	}

	public void setSelect_payment_id(int select_payment_id) {
		this.select_payment_id = select_payment_id;
	}

	public void setShop_title(String shop_title) {
		this.shop_title = shop_title;
	}

	public void setSina_app_key(String sina_app_key) {
		this.sina_app_key = sina_app_key;
	}

	public void setSina_app_secret(String sina_app_secret) {
		this.sina_app_secret = sina_app_secret;
	}

	public void setSina_bind_url(String sina_bind_url) {
		this.sina_bind_url = sina_bind_url;
	}

	public void setTencent_app_key(String tencent_app_key) {
		this.tencent_app_key = tencent_app_key;
	}

	public void setTencent_app_secret(String tencent_app_secret) {
		this.tencent_app_secret = tencent_app_secret;
	}

	public void setTencent_bind_url(String tencent_bind_url) {
		this.tencent_bind_url = tencent_bind_url;
	}

	public void setVersion(float version) {
		this.version = version;
	}
}
