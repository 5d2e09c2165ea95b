/*
 * Holds a code and title pair; the JSON constructor passes the object and this instance to
 * JSONReader.jsonToObject, and the no-argument constructor leaves both fields null.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Addrt {

	private String code;
	private String title;

	public Addrt() {
		super();
	}

	public Addrt(JSONObject json) throws JSONException {
		super();
		JSONReader.jsonToObject(json, this);
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
