/*
 * Holds a city id and name; the JSON constructor passes the object and this instance to
 * JSONReader.jsonToObject, and the no-argument constructor leaves id 0 and name null.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class City {

	private int id;
	private String name;

	public City() {
		super();
	}

	public City(JSONObject json) throws JSONException {
		super();
		JSONReader.jsonToObject(json, this);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
