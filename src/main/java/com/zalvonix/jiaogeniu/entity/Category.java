package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类: one entry of the init reply's "cataloglist" (id and name).
 */
public class Category {

	private int id;
	private String name;

	/**
	 * Fields not set by JSONReader keep their defaults: id 0, name null.
	 */
	public Category(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
