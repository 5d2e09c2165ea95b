/*
 * Holds a paging position read from JSON: the current page number and the total page count, both
 * required integers.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsPage {
	private int page;
	private int page_total;

	/**
	 * Both keys must be present and numeric, otherwise getInt throws JSONException and no object
	 * is built.
	 */
	public DetailsPage(JSONObject obj) throws JSONException {
		this.page = obj.getInt("page");
		this.page_total = obj.getInt("page_total");
	}
	public int getPage() {
		return page;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}
}
