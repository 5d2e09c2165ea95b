/*
 * Holds one delivery entry's id, name, code and has_calc value, all filled by passing the JSON and
 * this instance to JSONReader.jsonToObject.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class DeliveryList {
	private int id;
	private String name;
	private int code;
	private int has_calc;

	/**
	 * This constructor declares no checked JSONException, so callers need no try block for it.
	 */
	public DeliveryList(JSONObject json) {
		JSONReader.jsonToObject(json, this);
	}

	public int getCode() {
		return code;
	}

	public int getHas_calc() {
		return has_calc;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setHas_calc(int has_calc) {
		this.has_calc = has_calc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
