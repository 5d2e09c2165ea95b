/*
 * Models one advertisement parsed from JSON. The constructor always reads id, name, img and type,
 * and type then decides which keys of the nested data object are read: 2 gives url; 1 gives cid,
 * count and tags; 8 gives share_id; 9, 10 and 12 give cate_id and cate_name; 14 to 18 give
 * data_id. Fields that belong to other types keep their defaults, 0 or null. A missing required
 * key throws JSONException.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advs {

	private int id;
	private String name;
	private String img;
	private int type;
	private String url;
	private int cid;
	private int count;
	/**
	 * Only setTages writes this field, because the constructor never reads it.
	 */
	private int tages;
	private List<String> tags;

	private int share_id;
	private int cate_id;
	private String cate_name;
	private int data_id;
	

	public Advs(JSONObject json) throws JSONException {

		id = json.getInt("id");

		name = json.getString("name");

		img = json.getString("img");

		type = json.getInt("type");

		// Each branch calls getJSONObject("data") separately, so data has to be an object only for
		// the types that read it.
		if (type == 2) {
			JSONObject urlJson = json.getJSONObject("data");
			url = urlJson.getString("url");
		}

		// Because this array starts empty, the tag loop below runs zero times for every type
		// except 1, and tags stays null in that case.
		JSONArray jsonArray = new JSONArray();

		if (type == 1) {
			JSONObject cidJson = json.getJSONObject("data");

			cid = cidJson.getInt("cid");
			count = cidJson.getInt("count");
			tags = new ArrayList<String>();
			jsonArray = cidJson.getJSONArray("tags");
		}

		// Each element is stored in its toString form, so a tags array of ["hot", 3] yields the
		// strings "hot" and "3".
		for (int i = 0; i < jsonArray.length(); i++) {
			tags.add(jsonArray.get(i).toString());
		}

		if (type == 8) {
			JSONObject dataJson = json.getJSONObject("data");
			share_id = dataJson.getInt("share_id");
		}

		if (type == 9 || type == 10 || type == 12) {
			JSONObject dataJson = json.getJSONObject("data");
			cate_id = dataJson.getInt("cate_id");
			cate_name = dataJson.getString("cate_name");
		}
		if (type == 16 || type == 14 ||type == 15 || type == 17 || type == 18) {
			JSONObject dataJson = json.getJSONObject("data");
			data_id = dataJson.getInt("data_id");
		}

	}

	public int getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public int getCid() {
		return cid;
	}

	public int getCount() {
		return count;
	}

	public int getData_id() {
		return data_id;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public int getShare_id() {
		return share_id;
	}

	public int getTages() {
		return tages;
	}

	public List<String> getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData_id(int data_id) {
		this.data_id = data_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
	}

	public void setTages(int tages) {
		this.tages = tages;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
