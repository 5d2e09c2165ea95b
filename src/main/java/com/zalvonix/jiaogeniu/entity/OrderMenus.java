/*
 * Flat record of ints and Strings, filled by JSONReader.jsonToObject in its single constructor and
 * exposed through plain getters and setters. It mixes snake_case fields such as order_id and
 * supplier_id with camelCase ones such as dealName, spTel and endTime. The constructor adds no key
 * handling of its own, so which JSON key lands in which field is decided entirely inside
 * jsonToObject.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class OrderMenus {

	private int id;
	private int order_id;
	private String sn;
	private String spTel;
	private String spName;
	private int deal_id;
	private String dealName;
	private String dealIcon;
	private String spAddress;
	/**
	 * Kept as a String; nothing in this class parses it as a time.
	 */
	private String endTime;
	private int supplier_id;
	private int user_id;
	private int order_deal_id;
	private int is_shop;
	private String password;

	/**
	 * Unlike the Order constructors, this one declares no JSONException. Adding org.json getters
	 * that throw it would mean declaring or catching that checked exception. There is no
	 * no-argument constructor.
	 */
	public OrderMenus(JSONObject j) {
		JSONReader.jsonToObject(j, this);
	}

	public String getDealIcon() {
		return dealIcon;
	}

	public String getDealName() {
		return dealName;
	}

	public int getDeal_id() {
		return deal_id;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public int getIs_shop() {
		return is_shop;
	}

	public int getOrder_deal_id() {
		return order_deal_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getPassword() {
		return password;
	}

	public String getSn() {
		return sn;
	}

	public String getSpAddress() {
		return spAddress;
	}

	public String getSpName() {
		return spName;
	}

	public String getSpTel() {
		return spTel;
	}

	public int getSupplier_id() {
		return supplier_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setDealIcon(String dealIcon) {
		this.dealIcon = dealIcon;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public void setDeal_id(int deal_id) {
		this.deal_id = deal_id;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_shop(int is_shop) {
		this.is_shop = is_shop;
	}

	public void setOrder_deal_id(int order_deal_id) {
		this.order_deal_id = order_deal_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSpAddress(String spAddress) {
		this.spAddress = spAddress;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setSpTel(String spTel) {
		this.spTel = spTel;
	}

	public void setSupplier_id(int supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
