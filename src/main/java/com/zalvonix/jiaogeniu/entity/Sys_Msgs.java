/*
 * Holds one system message decoded from JSON: the constructor reads mid, uid, title and time, and
 * the rest are plain accessors.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息提示
 */
public class Sys_Msgs {
	private int mid;
	private int uid;
	private String title;
	private String time;
	/**
	 * Every key is required; a missing key, or a non-numeric mid or uid, throws JSONException and
	 * no message is built.
	 */
	public Sys_Msgs(JSONObject json) throws JSONException {
		mid = json.getInt("mid");
		uid = json.getInt("uid");
		title = json.getString("title");
		time = json.getString("time");
	}

	public int getMid() {
		return mid;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getUid() {
		return uid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
