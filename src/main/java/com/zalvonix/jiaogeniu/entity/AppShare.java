/*
 * Wraps a list of AppShareType entries. The constructor first hands the JSON and this instance to
 * JSONReader.jsonToObject, then converts app_share with JSONReader.jsonToListShare.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppShare {

	private List<AppShareType> shareType;

	public AppShare() {

	}

	public AppShare(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);

		// When app_share is missing, the list is an empty ArrayList rather than null.
		if (json.has("app_share")) {
			JSONArray jsonArray = json.getJSONArray("app_share");
			shareType = JSONReader.jsonToListShare(jsonArray);
		} else {
			shareType = new ArrayList<AppShareType>();

		}
	}

	public List<AppShareType> getShareType() {
		return shareType;
	}

	public void setShareType(List<AppShareType> shareType) {
		this.shareType = shareType;
	}

}
