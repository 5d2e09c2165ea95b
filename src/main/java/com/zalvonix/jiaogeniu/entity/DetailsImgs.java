/*
 * Holds one image entry. share_id, id, img, small_img, type and the image size are required, while
 * name, taoke_url, data_id, data_name and price_format are read only when their keys are present.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsImgs {
	private int share_id;
	private int id;
	private String img;
	private String small_img;
	/**
	 * Kept as a string here, unlike the int type in Advs.
	 */
	private String type;
	private int img_width;
	private int img_height;
	private String name;
	private String taoke_url;
	private int data_id;
	private String data_name;
	private String price_format;

	public DetailsImgs(JSONObject json) throws JSONException {
		// These seven required reads run first, so a missing required key throws a JSONException
		// before any optional key is looked at.
		share_id = json.getInt("share_id");
		id = json.getInt("id");
		img = json.getString("img");
		small_img = json.getString("small_img");
		type = json.getString("type");
		img_width = json.getInt("img_width");
		img_height = json.getInt("img_height");

		// Each optional key is guarded by has, so an absent key leaves its field at the default:
		// null for strings and 0 for data_id. For example, JSON without taoke_url gives
		// getTaoke_url null.
		if (json.has("name")) {
			name = json.getString("name");
		}
		if (json.has("taoke_url")) {
			taoke_url = json.getString("taoke_url");
		}
		// has is also true for an explicit JSON null, and getInt then throws a JSONException.
		if (json.has("data_id")) {
			data_id = json.getInt("data_id");
		}
		if (json.has("data_name")) {
			data_name = json.getString("data_name");
		}
		if (json.has("price_format")) {
			price_format = json.getString("price_format");
		}

	}

	public int getData_id() {
		return data_id;
	}

	public String getData_name() {
		return data_name;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getImg_height() {
		return img_height;
	}

	public int getImg_width() {
		return img_width;
	}

	public String getName() {
		return name;
	}

	public String getPrice_format() {
		return price_format;
	}

	public int getShare_id() {
		return share_id;
	}

	public String getSmall_img() {
		return small_img;
	}

	public String getTaoke_url() {
		return taoke_url;
	}

	public String getType() {
		return type;
	}

	public void setData_id(int data_id) {
		this.data_id = data_id;
	}

	public void setData_name(String data_name) {
		this.data_name = data_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg_height(int img_height) {
		this.img_height = img_height;
	}

	public void setImg_width(int img_width) {
		this.img_width = img_width;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
	}

	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}

	public void setTaoke_url(String taoke_url) {
		this.taoke_url = taoke_url;
	}

	public void setType(String type) {
		this.type = type;
	}

}
