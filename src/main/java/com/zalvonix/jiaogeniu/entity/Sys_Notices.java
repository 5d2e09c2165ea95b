/*
 * Holds one notice decoded from JSON, shaped like a system message plus a content string. The
 * constructor fills all five fields, and the rest are plain accessors.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告提示
 */
public class Sys_Notices {
	private int id;
	private int uid;
	private String title;
	private String time;
	private String content;

	/**
	 * All five keys are required; getInt or getString throws JSONException on a missing key, which
	 * ends construction.
	 */
	public Sys_Notices(JSONObject json) throws JSONException {
		id = json.getInt("id");
		uid = json.getInt("uid");
		title = json.getString("title");
		content = json.getString("content");
		time = json.getString("time");
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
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

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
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
