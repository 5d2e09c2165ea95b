/*
 * Turns one JSON object into a post record: ids, text, counts, time, author name and avatar, image
 * and expression lists, plus the text, author and lists of a forwarded post found under
 * relay_share. All parsing happens once in the constructor; afterwards the getters and setters
 * only read or replace single fields. Optional parts missing from the JSON stay null, so callers
 * must null-check the lists and relay fields before use.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterItems {

	private int share_id;
	private int uid;
	/**
	 * Not read from the JSON in the constructor; stays 0 until setParent_id is called.
	 */
	private int parent_id;
	private String content;
	private int relay_count;
	private int collect_count;
	private int comment_count;
	private String time;
	private String is_relay;
	private String user_name;
	private String user_avatar;
	/**
	 * Null when the JSON has no imgs key or an empty imgs array; otherwise one DetailsImgs per
	 * element.
	 */
	private List<DetailsImgs> imgsList;
	/**
	 * Null when parse_expres is absent; an empty array gives an empty list.
	 */
	private List<DetailsExpres> expresList;
	/**
	 * The four relay_share fields stay null unless the JSON carries a relay_share object.
	 */
	private String relay_share_user_name;
	private String relay_share_content;
	private List<DetailsImgs> relay_share_imgsList;
	private List<DetailsExpres> relay_share_expresList;

	/**
	 * Seven keys are required: share_id, uid, content, relay_count, collect_count, comment_count
	 * and time. If any is missing, getInt or getString throws JSONException and no object is
	 * built.
	 */
	public PersonCenterItems(JSONObject json) throws JSONException {
		this.share_id = json.getInt("share_id");
		this.uid = json.getInt("uid");
		this.content = json.getString("content");
		this.relay_count = json.getInt("relay_count");
		this.collect_count = json.getInt("collect_count");
		this.comment_count = json.getInt("comment_count");
		this.time = json.getString("time");
		// is_relay is optional and stays null when absent.
		if (json.has("is_relay"))
			this.is_relay = json.getString("is_relay");
		// When user is present, it must hold both user_name and user_avatar, or JSONException is
		// thrown.
		if (json.has("user")) {
			this.user_name = json.getJSONObject("user").getString(
					"user_name");
			this.user_avatar = json.getJSONObject("user").getString(
					"user_avatar");
		}
		if (json.has("imgs")) {
			// Because of this length check, "imgs": [] leaves imgsList null rather than empty.
			if (json.getJSONArray("imgs").length() > 0) {
				imgsList = new ArrayList<DetailsImgs>();
				for (int i = 0; i < json.getJSONArray("imgs").length(); i++) {
					// Each element must be a JSON object, because the cast fails on any other
					// value.
					imgsList.add(new DetailsImgs((JSONObject) json.getJSONArray(
							"imgs").opt(i)));
				}
			}
		}
		if (json.has("parse_expres")) {
			// Unlike imgs, this list is created whenever the key exists, so an empty array yields
			// an empty list.
			expresList = new ArrayList<DetailsExpres>();
			for (int i = 0; i < json.getJSONArray("parse_expres").length(); i++) {
				expresList.add(new DetailsExpres(
						(JSONObject) json.getJSONArray("parse_expres").opt(i)));
			}
		}
		if (json.has("relay_share")) {
			// relay_share must carry content; its user, imgs and parse_expres are each optional.
			this.relay_share_content = json
					.getJSONObject("relay_share")
					.getString("content");

			if (json.getJSONObject("relay_share").has("user")) {
				this.relay_share_user_name = json
						.getJSONObject("relay_share")
						.getJSONObject("user")
						.getString("user_name");
			}
			if (json.getJSONObject("relay_share").has("imgs")) {
				// Created whenever relay_share has imgs, even an empty array, unlike the top-level
				// imgs handling.
				relay_share_imgsList = new ArrayList<DetailsImgs>();
				for (int i = 0; i < json.getJSONObject("relay_share")
						.getJSONArray("imgs").length(); i++) {
					relay_share_imgsList.add(new DetailsImgs(
							(JSONObject) json.getJSONObject("relay_share")
									.getJSONArray("imgs").opt(i)));
				}
			}
			if (json.getJSONObject("relay_share").has("parse_expres")) {
				relay_share_expresList = new ArrayList<DetailsExpres>();
				for (int i = 0; i < json.getJSONObject("relay_share")
						.getJSONArray("parse_expres").length(); i++) {
					relay_share_expresList.add(new DetailsExpres(
							(JSONObject) json.getJSONObject("relay_share")
									.getJSONArray("parse_expres").opt(i)));
				}
			}
		}
	}

	public int getCollect_count() {
		return collect_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<DetailsExpres> getExpresList() {
		return expresList;
	}

	public List<DetailsImgs> getImgsList() {
		return imgsList;
	}

	public String getIs_relay() {
		return is_relay;
	}

	public int getParent_id() {
		return parent_id;
	}

	public int getRelay_count() {
		return relay_count;
	}

	public String getRelay_share_content() {
		return relay_share_content;
	}

	public List<DetailsExpres> getRelay_share_expresList() {
		return relay_share_expresList;
	}

	public List<DetailsImgs> getRelay_share_imgsList() {
		return relay_share_imgsList;
	}

	public String getRelay_share_user_name() {
		return relay_share_user_name;
	}

	public int getShare_id() {
		return share_id;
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

	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpresList(List<DetailsExpres> expresList) {
		this.expresList = expresList;
	}

	public void setImgsList(List<DetailsImgs> imgsList) {
		this.imgsList = imgsList;
	}

	public void setIs_relay(String is_relay) {
		this.is_relay = is_relay;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setRelay_count(int relay_count) {
		this.relay_count = relay_count;
	}

	public void setRelay_share_content(String relay_share_content) {
		this.relay_share_content = relay_share_content;
	}

	public void setRelay_share_expresList(
			List<DetailsExpres> relay_share_expresList) {
		this.relay_share_expresList = relay_share_expresList;
	}

	public void setRelay_share_imgsList(List<DetailsImgs> relay_share_imgsList) {
		this.relay_share_imgsList = relay_share_imgsList;
	}

	public void setRelay_share_user_name(String relay_share_user_name) {
		this.relay_share_user_name = relay_share_user_name;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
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
