/*
 * Holds a user's uid, name and avatar, read directly from a JSON object.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsCollects {
	private int uid;
	private String user_name;
	private String user_avatar;

	/**
	 * All three keys are required: getInt and getString throw a JSONException when a key is
	 * missing, so a partly filled object is never returned.
	 */
	public DetailsCollects(JSONObject json) throws JSONException {

		uid = json.getInt("uid");
		user_name = json.getString("user_name");
		user_avatar = json.getString("user_avatar");

	}

	public int getUid() {
		return uid;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
