/*
 * A category type pair, cate_type_id and name, filled from a JSON object by
 * JSONReader.jsonToObject. RestaurantItem builds one for each element of its child array.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantChildType {

	private int cate_type_id;
	private String name;
	
	public RestaurantChildType(JSONObject jo) throws JSONException {
		JSONReader.jsonToObject(jo, this);
	}
	public int getCate_type_id() {
		return cate_type_id;
	}
	public String getName() {
		return name;
	}
	public void setCate_type_id(int cate_type_id) {
		this.cate_type_id = cate_type_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
