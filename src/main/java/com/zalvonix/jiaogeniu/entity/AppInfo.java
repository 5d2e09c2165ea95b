package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用: one element of the app reply's "list" array. instal and exist are not sent by the
 * server; Applications.getList sets them from the installed packages and the download folder.
 */
public class AppInfo {

	private String appName;
	private String appDesc;
	private String appIcon;// 图标地址, may be absent
	private String appPath;// 下载地址 (appType 0) or web page (appType 1)
	private int appType;// 0 apk 下载安装, 1 浏览器打开
	private String packageName;
	private boolean instal;// 已安装
	private boolean exist;// 已下载

	public AppInfo(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppPath() {
		return appPath;
	}

	public int getAppType() {
		return appType;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isInstal() {
		return instal;
	}

	public void setInstal(boolean instal) {
		this.instal = instal;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

}
