package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享/登录平台: one element of the init reply's "app_share" array. The entry with id 21 is
 * WeChat: its appid and appSecret drive WeChat login and pay, and webPageUrl, title and
 * description make the WeChat share.
 */
public class AppShareType {

	private int id;
	private String appid;
	private String appSecret;
	private String webPageUrl;
	private String title;
	private String description;

	public AppShareType(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public int getId() {
		return id;
	}

	public String getAppid() {
		return appid;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getWebPageUrl() {
		return webPageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

}
