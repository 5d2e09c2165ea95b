package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.GroupChildPanel;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类: one element of a "bcate_list" entry's "bcate_type" array. Its id is what the
 * takeout list sends as cate_type_id.
 */
public class BcateChildType implements GroupChildPanel.Choice {

	private int id;
	private String name;

	/**
	 * Fields not set by JSONReader keep their defaults: id 0, name null.
	 */
	public BcateChildType(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
