/*
 * Carries one dish record with a name, a price kept as text, and an integer is_special flag, all
 * filled from a JSON object.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Dish {

	private String name;
	private String price;

	private int is_special;


	/**
	 * Reads no keys itself; the field values come only from JSONReader.jsonToObject, which
	 * receives both the JSON object and this instance.
	 */
	public Dish(JSONObject obj) throws JSONException {
		JSONReader.jsonToObject(obj,this);
	}

	public int getIs_special() {
		return is_special;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setIs_special(int is_special) {
		this.is_special = is_special;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}


}
