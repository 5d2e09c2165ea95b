/*
 * One payment method parsed from JSON, with its nested config turned into a Config object. states
 * is an extra flag that starts false.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment {
	private int id;
	private String name;
	private String class_name;
	private Config config;
	private boolean states = false;

	public Payment() {
	}

	public Payment(JSONObject j) throws JSONException {
		JSONReader.jsonToObject(j, this);
		// A JSON null under config turns into the string "null" and, like a missing key, yields an
		// empty Config, so config is never null here. Any other value that is not an object makes
		// getJSONObject throw JSONException.
		if (j.has("config") && !j.get("config").toString().equals("null")) {
			config = new Config(j.getJSONObject("config"));
		} else {
			config = new Config();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public boolean getStates() {
		return states;
	}

	public void setStates(boolean states) {
		this.states = states;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

}
