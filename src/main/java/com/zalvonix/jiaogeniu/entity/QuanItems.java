/*
 * Builds one group entry (id, name, pid, sort, city_id) from JSON, together with a list of
 * QuanChildType children taken from its quan_sub array. The result serves as a
 * GroupChildPanel.Group.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.GroupChildPanel;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanItems implements GroupChildPanel.Group {

	private int id;
	private String name;
	private int pid;
	private int sort;
	private int city_id;
	private ArrayList<QuanChildType> childList;
	
	public QuanItems(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
		// Assigned after jsonToObject, so any value the reader put in childList is replaced.
		childList = new ArrayList<QuanChildType>();
		// The empty default array means a missing quan_sub key gives an empty childList, never
		// null.
		JSONArray ja = new JSONArray();
		if (json.has("quan_sub")) {
			ja = json.getJSONArray("quan_sub");
		}
		for (int i = 0; i < ja.length(); i++) {
			// Each quan_sub element must be a JSON object, because the cast fails otherwise.
			QuanChildType c = new QuanChildType((JSONObject) ja.opt(i));
			childList.add(c);
		}

	}
	public ArrayList<QuanChildType> getChildList() {
		return childList;
	}
	public int getCity_id() {
		return city_id;
	}
	
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getPid() {
		return pid;
	}
	public int getSort() {
		return sort;
	}
	public void setChildList(ArrayList<QuanChildType> childList) {
		this.childList = childList;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
}
