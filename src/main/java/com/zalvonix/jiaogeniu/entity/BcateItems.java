/*
 * Represents a GroupChildPanel group with an id, a name and BcateChildType children. The
 * constructor fills the group through JSONReader.jsonToObject, then adds one child per bcate_type
 * element.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.GroupChildPanel;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BcateItems implements GroupChildPanel.Group {
	private int id;
	private String name;
	private ArrayList<BcateChildType> childList;

	public BcateItems(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
		// The list is created before the key check, so it is empty, not null, when bcate_type is
		// missing.
		childList = new ArrayList<BcateChildType>();
		if (json.has("bcate_type")) {
			JSONArray jsonArray = json.getJSONArray("bcate_type");
			if (jsonArray.length() > 0) {
				for (int i = 0, j = jsonArray.length(); i < j; i++) {
					// The result of opt is cast straight to JSONObject, so every bcate_type entry
					// must be an object.
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					BcateChildType childType = new BcateChildType(jsonObject);
					childList.add(childType);
				}
			}
		}
	}

	public ArrayList<BcateChildType> getChildList() {
		return childList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setChildList(ArrayList<BcateChildType> childList) {
		this.childList = childList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
