/*
 * Decodes one takeaway list entry from JSON. The constructor passes the object to
 * JSONReader.jsonToObject, then turns the optional "child" array into a list of
 * RestaurantChildType. The rest are getters and setters without checks, and getChildList returns
 * the stored list itself.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeOrderItem {
	private int id;
	private String name;
	private String image;
	private String address;
	private int cate_id;
	private float point;
	private int one_line_order;
	private String distance;
	private int takeaway;
	private String avg_price_format;
	private int trad_id;
	private String specialty_dish;
	/**
	 * Never null after construction, because an absent "child" key yields an empty list; only
	 * setChildList can store null here.
	 */
	private ArrayList<RestaurantChildType> childList;

	public TakeOrderItem(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
		childList = new ArrayList<RestaurantChildType>();
		// Starting from an empty array makes the loop run zero times when "child" is absent, with
		// no separate branch needed.
		JSONArray childArray = new JSONArray();
		if (json.has("child")) {
			// A child value that is not an array, including JSON null, makes getJSONArray throw
			// JSONException, and the item is not built.
			childArray = json.getJSONArray("child");
		}
		for (int i = 0; i < childArray.length(); i++) {
			// The cast needs each element to be a JSON object; for example, child =
			// [{...},{...},{...}] gives three entries in array order.
			RestaurantChildType restaurantChildType = new RestaurantChildType(
					(JSONObject) childArray.opt(i));
			childList.add(restaurantChildType);
		}
	}

	public String getAddress() {
		return address;
	}

	public String getAvg_price_format() {
		return avg_price_format;
	}

	public int getCate_id() {
		return cate_id;
	}

	public ArrayList<RestaurantChildType> getChildList() {
		return childList;
	}

	public String getDistance() {
		return distance;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getOne_line_order() {
		return one_line_order;
	}

	public float getPoint() {
		return point;
	}

	public String getSpecialty_dish() {
		return specialty_dish;
	}

	public int getTakeaway() {
		return takeaway;
	}

	public int getTrad_id() {
		return trad_id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvg_price_format(String avg_price_format) {
		this.avg_price_format = avg_price_format;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setChildList(ArrayList<RestaurantChildType> childList) {
		this.childList = childList;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOne_line_order(int one_line_order) {
		this.one_line_order = one_line_order;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public void setSpecialty_dish(String specialty_dish) {
		this.specialty_dish = specialty_dish;
	}

	public void setTakeaway(int takeaway) {
		this.takeaway = takeaway;
	}

	public void setTrad_id(int trad_id) {
		this.trad_id = trad_id;
	}

}
