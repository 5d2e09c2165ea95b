package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.GroupChildPanel;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子商圈: one element of a "quan_list" entry's "quan_sub" array (id and name).
 */
public class QuanChildType implements GroupChildPanel.Choice {

	private int id;
	private String name;

	/**
	 * Fields not set by JSONReader keep their defaults: id 0, name null.
	 */
	public QuanChildType(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
