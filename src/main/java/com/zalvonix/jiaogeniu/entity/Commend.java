/*
 * Holds one entry with an id, title, user, content, create time, a point value and an optional
 * list of Point objects. The constructor fills the scalars through JSONReader.jsonToObject, then
 * separately builds group_point from its array.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commend implements Serializable {

	private int id;
	private String title;
	private int user_id;
	private String user_name;
	private String content;
	private String create_time;
	private int point;

	/**
	 * Stays null when group_point is absent or JSON null, so callers must check it before
	 * iterating.
	 */
	private List<Point> group_point;

	public Commend(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);

		JSONArray jsonArray = new JSONArray();
		// The isNull check also skips an explicit null value, which getJSONArray would reject with
		// a JSONException.
		if (json.has("group_point") && !json.isNull("group_point")) {

			group_point = new ArrayList<Point>();

			jsonArray = json.getJSONArray("group_point");

			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws a JSONException for any element that is not an object, so
				// one bad entry fails the whole constructor.
				group_point.add(new Point(jsonArray.getJSONObject(i)));
			}
		}

	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<Point> getGroup_point() {
		return group_point;
	}

	public int getId() {
		return id;
	}

	public int getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setGroup_point(List<Point> group_point) {
		this.group_point = group_point;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
