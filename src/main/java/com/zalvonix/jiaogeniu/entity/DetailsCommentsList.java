/*
 * Holds one comment with its id, user, content, time text and the DetailsExpres items parsed from
 * parse_expres. The constructor reads the scalar keys with get methods, so any missing key throws
 * a JSONException. It then builds one DetailsExpres per array element.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsCommentsList {
	private int comment_id;
	private int uid;
	private String content;
	private String user_name;
	private String user_avatar;
	private String time;
	/**
	 * Never read from the JSON, so it stays 0 unless setCreate_time is called.
	 */
	private int create_time;
	private List<DetailsExpres> expres;

	public DetailsCommentsList(JSONObject json) throws JSONException {
		comment_id = json.getInt("comment_id");
		uid = json.getInt("uid");
		content = json.getString("content");
		user_name = json.getString("user_name");
		user_avatar = json.getString("user_avatar");
		time = json.getString("time");
		// This empty array makes the loop below run zero times when parse_expres is absent, which
		// matters because expres is then still null and cannot take an add.
		JSONArray jsonArray = new JSONArray();
		if (json.has("parse_expres")) {
			jsonArray = json.getJSONArray("parse_expres");
			expres = new ArrayList<DetailsExpres>();
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element is cast to JSONObject, so parse_expres must hold only objects.
			JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
			DetailsExpres expre = new DetailsExpres(jsonObject);
			expres.add(expre);
		}

	}

	public int getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public int getCreate_time() {
		return create_time;
	}

	public List<DetailsExpres> getExpres() {
		return expres;
	}

	public String getTime() {
		return time;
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

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public void setExpres(List<DetailsExpres> expres) {
		this.expres = expres;
	}

	public void setTime(String time) {
		this.time = time;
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
