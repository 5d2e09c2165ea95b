/*
 * Converts between org.json values and app objects, and sends requests whose replies are parsed as
 * JSON. ObjectTojson and jsonToObject copy data by reflection: each field declared directly on the
 * object's class is matched to the JSON key of the same name and converted according to the
 * field's simple type name. The jsonToList methods walk a JSONArray and build one item per
 * element, returning an empty list for a null array; an exception stops the loop but keeps the
 * items already added. readJSON and sendFile pass the request to a new NetworkManager and parse
 * its reply, and readMapJSON chains readJSON with jsonToList for several named arrays.
 */
package com.zalvonix.jiaogeniu.utils;

import android.content.Context;

import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.Addrt;
import com.zalvonix.jiaogeniu.entity.AppInfo;
import com.zalvonix.jiaogeniu.entity.AppShareType;
import com.zalvonix.jiaogeniu.entity.Category;
import com.zalvonix.jiaogeniu.entity.City;
import com.zalvonix.jiaogeniu.entity.Coupon;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.entity.HomeHeadImage;
import com.zalvonix.jiaogeniu.entity.HomeMessage;
import com.zalvonix.jiaogeniu.entity.Merchant;
import com.zalvonix.jiaogeniu.entity.Order;
import com.zalvonix.jiaogeniu.entity.Order_Menu;
import com.zalvonix.jiaogeniu.entity.Payment;
import com.zalvonix.jiaogeniu.entity.Quan;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONReader {
	/**
	 * Writes each non-null field of object into json under the field's name, using
	 * getDeclaredFields, so inherited fields are not written. A null field is skipped, so its key
	 * is absent rather than holding JSON null.
	 */
	public static void ObjectTojson(JSONObject json, Object object) {
		Field fi[] = object.getClass().getDeclaredFields();
		for (int i = 0; i < fi.length; i++) {
			String key = fi[i].getName();
			String type = fi[i].getType().getSimpleName();

			try {
				fi[i].setAccessible(true);

				Object objvalue = fi[i].get(object);
				if (objvalue != null) {
					String value = fi[i].get(object).toString();
					// An empty string becomes "0" before the type branches, so an empty String
					// field is written as the text "0".
					if ("".equals(value))
						value = "0";
					if ("String".equals(type)) {
						json.put(key, value);
					} else if ("int".equals(type) || "Integer".equals(type)) {
						json.put(key, Integer.parseInt(value));
					} else if ("float".equals(type) || "Float".equals(type)) {
						json.put(key, Float.parseFloat(value));
					} else if ("double".equals(type) || "Double".equals(type)) {
						json.put(key, Double.parseDouble(value));
					} else if ("boolean".equals(type)
							|| "Boolean".equals(type)) {
						json.put(key, Boolean.parseBoolean(value));
					} else if ("long".equals(type) || "Long".equals(type)) {
						// Long fields are parsed as double, so the JSON value is a Double, for
						// example 12 is stored as 12.0.
						json.put(key, Double.parseDouble(value));
					} else {
						// Any other field type, such as a list or a nested entity, is put with a
						// null value; org.json's put removes the key for null, so these fields do
						// not appear in the output.
						json.put(key, null);
					}
				} else {
					fi[i].setAccessible(false);
				}

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Each element is cast to JSONObject; a non-object element throws ClassCastException, which
	 * the broad catch handles, ending the loop and returning the maps built so far.
	 */
	public static List<FHashMap> jsonToList(JSONArray array) {
		List<FHashMap> maplist = new ArrayList<FHashMap>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					maplist.add(jsonToMap(jsonobject));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maplist;
	}

	/**
	 * Only JSONException is caught here, which the Payment constructor must declare; runtime
	 * exceptions such as a ClassCastException from a non-object element reach the caller instead
	 * of being swallowed as in the Exception-catching builders.
	 */
	public static List<Payment> jsonToListPayment(JSONArray array) {
		List<Payment> paylist = new ArrayList<Payment>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Payment p = new Payment(jsonobject);
					paylist.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return paylist;
	}

	/**
	 * As with Payment, only JSONException from the Addrt constructor is caught; other exceptions
	 * propagate to the caller.
	 */
	public static List<Addrt> jsonToListAddrt(JSONArray array) {
		List<Addrt> addlist = new ArrayList<Addrt>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Addrt p = new Addrt(jsonobject);
					addlist.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return addlist;
	}

	/**
	 * Any exception from a Category constructor ends the loop; elements after the failing one are
	 * not added.
	 */
	public static List<Category> jsonToListCategory(JSONArray array) {
		List<Category> caList = new ArrayList<Category>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Category p = new Category(jsonobject);
					caList.add(p);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return caList;
	}

	public static List<City> jsonToListCity(JSONArray array) {
		List<City> paylist = new ArrayList<City>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					City p = new City(jsonobject);
					paylist.add(p);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return paylist;
	}

	public static List<Coupon> jsonToListCoupon(JSONArray array) {
		List<Coupon> paylist = new ArrayList<Coupon>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Coupon p = new Coupon(jsonobject);
					paylist.add(p);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return paylist;
	}

	public static List<AppInfo> jsonToListApp(JSONArray array) {
		List<AppInfo> mlist = new ArrayList<AppInfo>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					AppInfo p = new AppInfo(jsonobject);
					mlist.add(p);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<AppShareType> jsonToListShare(JSONArray array) {
		List<AppShareType> mlist = new ArrayList<AppShareType>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					AppShareType p = new AppShareType(jsonobject);
					mlist.add(p);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<DeliveryAddr> jsonToListDeliveryAddr(JSONArray array) {
		List<DeliveryAddr> mlist = new ArrayList<DeliveryAddr>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					DeliveryAddr p = new DeliveryAddr(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<HomeHeadImage> jsonToListHomeHeadImage(JSONArray array) {
		List<HomeHeadImage> mlist = new ArrayList<HomeHeadImage>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					HomeHeadImage p = new HomeHeadImage(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<HomeMessage> jsonToListHomeMessage(JSONArray array) {
		List<HomeMessage> mlist = new ArrayList<HomeMessage>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					HomeMessage p = new HomeMessage(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<Merchant> jsonToListMerchant(JSONArray array) {
		List<Merchant> mlist = new ArrayList<Merchant>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Merchant p = new Merchant(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	/**
	 * Elements are added without a cast, so strings, numbers, nested arrays and objects are all
	 * kept as org.json returned them.
	 */
	public static List<Object> jsonToListObject(JSONArray array) {
		List<Object> mlist = new ArrayList<Object>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					mlist.add(array.opt(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<Order> jsonToListOrder(JSONArray array) {
		List<Order> mlist = new ArrayList<Order>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Order p = new Order(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<Order_Menu> jsonToListOrderMenu(JSONArray array) {
		List<Order_Menu> mlist = new ArrayList<Order_Menu>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Order_Menu p = new Order_Menu(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<Quan> jsonToListQuan(JSONArray array) {
		List<Quan> mlist = new ArrayList<Quan>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					Quan p = new Quan(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	public static List<RestaurantItem> jsonToListRestaurantItem(JSONArray array) {
		List<RestaurantItem> mlist = new ArrayList<RestaurantItem>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = (JSONObject) array.opt(i);
					RestaurantItem p = new RestaurantItem(jsonobject);
					mlist.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mlist;
	}

	/**
	 * Copies only the top-level keys; nested JSONObject and JSONArray values are stored as they
	 * are, not converted to maps. A null object throws NullPointerException at keys().
	 */
	public static FHashMap jsonToMap(JSONObject object)

	{
		@SuppressWarnings("unchecked")
		Iterator<String> it = object.keys();
		FHashMap map = new FHashMap();
		while (it.hasNext()) {
			String key = it.next();
			try {
				// get throws JSONException only for a missing key, which cannot happen for a key
				// taken from keys(), so every key is normally copied.
				map.put(key, object.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return map;
	}

	/**
	 * Only fields whose name is a key in j are changed; fields with no matching key keep their
	 * current values, so o can be prefilled with defaults.
	 */
	public static void jsonToObject(JSONObject j, Object o) {
		Class c = o.getClass();
		Field fi[] = c.getDeclaredFields();
		for (int i = 0; i < fi.length; i++) {
			String key = fi[i].getName();
			if (j.has(key)) {
				try {
					fi[i].setAccessible(true);
					String type = fi[i].getType().getSimpleName();
					Object value = j.get(key);
					// A value whose text is "null" (JSON null or the string "null") skips the
					// String and boxed branches and reaches the final else, which sets the field
					// to null. A primitive int field with "null" still enters the int branch,
					// parseInt throws, and the field stays unchanged.
					if ("String".equals(type)
							&& !("null".equalsIgnoreCase(value.toString()
									.trim()))) {
						fi[i].set(o, value.toString());
					} else if ("int".equals(type)
							|| ("Integer".equals(type) && !("null"
									.equalsIgnoreCase(value.toString().trim())))) {
						// Parsing goes through toString, so a JSON number 3.5 for an int field
						// gives "3.5", parseInt throws NumberFormatException, and the field keeps
						// its old value; the string "7" is accepted.
						fi[i].set(o, Integer.parseInt(value.toString()));
					} else if ("float".equals(type)
							|| ("Float".equals(type) && !("null"
									.equalsIgnoreCase(value.toString().trim())))) {
						fi[i].set(o, Float.parseFloat(value.toString()));
					} else if ("double".equals(type)
							|| ("Double".equals(type) && !("null"
									.equalsIgnoreCase(value.toString().trim())))) {
						fi[i].set(o, Double.parseDouble(value.toString()));
					} else if ("boolean".equals(type)
							|| ("Boolean".equals(type) && !("null"
									.equalsIgnoreCase(value.toString().trim())))) {
						// parseBoolean yields true only for "true" in any case, so a value of 1 or
						// "1" sets the field to false.
						fi[i].set(o, Boolean.parseBoolean(value.toString()));
					} else if ("long".equals(type)
							|| ("Long".equals(type) && !("null"
									.equalsIgnoreCase(value.toString().trim())))) {
						fi[i].set(o, Long.parseLong(value.toString()));
					} else {
						// Any other type that has a matching key, including lists and nested
						// entities, is set to null even when the JSON holds data; for a primitive
						// such as char, set throws and the catch leaves the field unchanged.
						fi[i].set(o, null);
					}
				} catch (JSONException e) {
					// Accessibility is reset only when a conversion fails or the key is missing;
					// fields set successfully stay accessible.
					fi[i].setAccessible(false);
					e.printStackTrace();
				} catch (IllegalAccessException e1) {
					fi[i].setAccessible(false);
					e1.printStackTrace();
				} catch (IllegalArgumentException e2) {
					fi[i].setAccessible(false);
					e2.printStackTrace();
				}

			} else {
				fi[i].setAccessible(false);
			}
		}
	}

	public static JSONObject readJSON(Context cl, String serverUrl,
			String requestJson) throws Exception {
		// Uses 0 for both i_type and r_type, and false for same_url.
		return readJSON(cl, serverUrl, requestJson, 0, 0, false);
	}

	/**
	 * A new NetworkManager is built on each call. A reply of exactly "0" returns null, so callers
	 * must check for null; any other text that is not a JSON object makes the constructor throw
	 * JSONException to the caller.
	 */
	public static JSONObject readJSON(Context cl, String serverUrl,
			String requestJson, int i_type, int r_type, boolean same_url)
			throws Exception {
		JSONObject j = null;
		NetworkManager conn = new NetworkManager(cl);
		String str;
		try {
			str = conn.SendAndWaitResponse(serverUrl, requestJson, i_type,
					r_type, same_url);
			if (!str.equals("0"))
				j = new JSONObject(str);
			else
				j = null;
			return j;
		} catch (Exception e) {
			throw e;
		}
	}

	public static JSONObject readJSON(Context cl, String serverUrl,
			String requestJson, boolean same_url) throws Exception {
		// Calls the six-argument form with 0 for both type codes, passing same_url through.
		return readJSON(cl, serverUrl, requestJson, 0, 0, same_url);
	}

	public static void readMapJSON(Context cl, String serverUrl,
			String requestJson, String[] keys, ArrayList<List<FHashMap>> Lists)
			throws Exception {
		// The request runs before Lists is cleared, so if the network call throws, Lists keeps its
		// previous contents.
		JSONObject obj = JSONReader.readJSON(cl, serverUrl, requestJson);
		Lists.clear();
		List<FHashMap> list;
		JSONArray array;
		// Lists gets one list per key in key order, so Lists.get(k) holds the array for keys[k]. A
		// missing key makes getJSONArray throw after the earlier lists were added. A null reply
		// from readJSON throws NullPointerException after Lists was cleared.
		for (int i = 0; i < keys.length; i++) {
			array = obj.getJSONArray(keys[i]);
			list = JSONReader.jsonToList(array);
			Lists.add(list);
		}
	}

	public static JSONObject sendFile(Context cl, String serverUrl,
			String requestJson, ArrayList<Map<String, String>> fileList)
			throws Exception {
		// Uses 0 for both i_type and r_type.
		return sendFile(cl, serverUrl, requestJson, fileList, 0, 0);
	}

	/**
	 * Unlike readJSON, the reply is not checked for "0" and goes straight to the JSONObject
	 * constructor, so any reply that is not a JSON object, including "0", throws JSONException to
	 * the caller.
	 */
	public static JSONObject sendFile(Context cl, String serverUrl,
			String requestJson, ArrayList<Map<String, String>> fileList,
			int i_type, int r_type) throws Exception {

		NetworkManager conn = new NetworkManager(cl);
		JSONObject j = null;
		try {
			j = new JSONObject(conn.sendFile(serverUrl, requestJson, fileList,
					i_type, r_type));
			return j;
		} catch (Exception e) {
			throw e;
		}

	}
}
