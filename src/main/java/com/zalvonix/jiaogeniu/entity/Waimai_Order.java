/*
 * Holds one row of an order list, filled from a server JSON object by JSONReader.jsonToObject in
 * the only constructor. Apart from status, order_status, supplier_location_id and is_evaluate, the
 * fields have getters only, so their values come solely from that JSON.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Waimai_Order {
	private int id;
	private int payment_method;
	private String location_name;
	private String create_time;
	/**
	 * Read through getPrice, not through a getter named after the field.
	 */
	private double money;
	private String  image;
	private String  order_sn; 
	/**
	 * Read through getDelivery_tip.
	 */
	private String  msg;	
	private int     status;
	private int     order_status;
	private int     supplier_location_id;
	private int     is_evaluate;
	private	int		is_pay;
	
	public int getIs_evaluate() {
		return is_evaluate;
	}

	public int getSupplier_location_id() {
		return supplier_location_id;
	}



	public void setSupplier_location_id(int supplier_location_id) {
		this.supplier_location_id = supplier_location_id;
	}



	public void setIs_evaluate(int is_evaluate) {
		this.is_evaluate = is_evaluate;
	}



	public int getStatus() {
		return status;
	}



	public void setStatus(int status) {
		this.status = status;
	}



	public int getOrder_status() {
		return order_status;
	}


	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}



	public Waimai_Order(JSONObject json) throws JSONException
	{
		JSONReader.jsonToObject(json, this);
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getId() {
		return id;
	}
	public String getLocation_name() {
		return location_name;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	/**
	 * Returns the money field.
	 */
	public double getPrice() {
		return money;
	}

	public String getImage() {
		return image;
	}
	/**
	 * Returns the msg field, so the tip shown is whatever text the server sent as msg.
	 */
	public String getDelivery_tip() {
		return msg;
	}


	public int getPayment_method() {
		return payment_method;
	}
	/**
	 * Returns is_pay.
	 */
	public int getIspay() {
		return is_pay;
	}
	
}
