/*
 * A lighter order record that can only be built from JSON, since it has no no-argument
 * constructor. jsonToObject fills the scalar fields, then a menu_data array, if present, becomes
 * the Order_Menu list. status is an int here, unlike the String status in Order.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order2 {
	private String id;
	private String order_time;
	private String order_tel;
	private String supplier_name;
	private int status;

	private int is_dishes;

	private List<Order_Menu> ordermenu;

	/**
	 * When menu_data is absent, ordermenu stays as jsonToObject left it and may be null. A
	 * menu_data value that is not an array makes getJSONArray throw JSONException.
	 */
	public Order2(JSONObject j) throws JSONException {
		JSONReader.jsonToObject(j, this);
		if (j.has("menu_data")) {
			ordermenu = JSONReader.jsonToListOrderMenu(j
					.getJSONArray("menu_data"));
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_tel() {
		return order_tel;
	}

	public void setOrder_tel(String order_tel) {
		this.order_tel = order_tel;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Order_Menu> getOrdermenu() {
		return ordermenu;
	}

	public void setOrdermenu(List<Order_Menu> ordermenu) {
		this.ordermenu = ordermenu;
	}

	public int getIs_dishes() {
		return is_dishes;
	}

	public void setIs_dishes(int is_dishes) {
		this.is_dishes = is_dishes;
	}

}
