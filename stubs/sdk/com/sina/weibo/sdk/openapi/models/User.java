/*
 * Stand-in for the Sina Weibo SDK: a Weibo user read from users/show JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String idstr;
	public String screen_name;
	public String gender;

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.idstr = json.optString("idstr", "");
			user.screen_name = json.optString("screen_name", "");
			user.gender = json.optString("gender", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
