/*
 * Holds a key, value, width and height, all required. A missing key, or a width or height that
 * cannot be read as a number, makes the constructor throw a JSONException.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsExpres {
	private String key;
	private String value;
	private int width;
	private int height;

	/**
	 * DetailsCommentsList builds one of these for each parse_expres element.
	 */
	public DetailsExpres(JSONObject json) throws JSONException {
		key = json.getString("key");
		value = json.getString("value");
		width = json.getInt("width");
		height = json.getInt("height");
	}

	public int getHeight() {
		return height;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
