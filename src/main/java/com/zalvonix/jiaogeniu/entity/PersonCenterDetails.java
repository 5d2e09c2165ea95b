/*
 * Profile identity and counters for a user page, read key by key from JSON instead of through
 * JSONReader. Each required key is read with getInt or getString, so a missing key throws
 * JSONException and no object is built.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterDetails {
	private int uid;
	private int collects;
	private int goods;
	private int favs;//送
	private int bfavs;//被人送
	private int fans;
	private int follows;
	private int photos;
	private int is_follow;//是否关注

	private String user_name;
	private String user_avatar;
	private String email;

	/**
	 * Only ten keys are read. collects and goods never come from JSON and stay 0 unless their
	 * setters are called.
	 */
	public PersonCenterDetails(JSONObject j) throws JSONException{
		this.uid=j.getInt("uid");
		this.email=j.getString("email");
		this.user_name=j.getString("user_name");
		this.follows=j.getInt("follows");
		this.fans=j.getInt("fans");
		this.photos=j.getInt("photos");
		this.user_avatar=j.getString("user_avatar");
		this.favs=j.getInt("favs");
		// isNull is true both for a missing key and for a JSON null, so in either case bfavs keeps
		// 0. It is the only optional key here; for example, {"bfavs":null} gives 0 without an
		// exception.
		if(!j.isNull("bfavs"))
		this.bfavs=j.getInt("bfavs");
		this.is_follow=j.getInt("is_follow");
	}
	
	public int getBfavs() {
		return bfavs;
	}



	public void setBfavs(int bfavs) {
		this.bfavs = bfavs;
	}



	public int getCollects() {
		return collects;
	}

	public String getEmail() {
		return email;
	}


	public int getFans() {
		return fans;
	}

	public int getFavs() {
		return favs;
	}

	public int getFollows() {
		return follows;
	}

	

	public int getGoods() {
		return goods;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public int getPhotos() {
		return photos;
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

	public void setCollects(int collects) {
		this.collects = collects;
	}


	public void setEmail(String email) {
		this.email = email;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setFavs(int favs) {
		this.favs = favs;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	public void setPhotos(int photos) {
		this.photos = photos;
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
