package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址: an element of the user_addr_list reply's "item" array, or an order's
 * "deliveryAddr". Screens hand an address to each other as its JSON text (extra
 * "DeliveryAddrJson"): toString() writes it and DeliveryAddr(String) reads it back.
 */
public class DeliveryAddr {

	private int id;
	private String name;// 收货人
	private String address;// 收货地址
	private String tel;// 联系电话

	/**
	 * Leaves every field at its default: id 0, strings null.
	 */
	public DeliveryAddr() {
	}

	public DeliveryAddr(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	/**
	 * Reads the JSON text made by toString() or JSONReader.ObjectTojson. Text that is not a JSON
	 * object is printed and leaves the defaults.
	 */
	public DeliveryAddr(String json) {
		try {
			JSONReader.jsonToObject(new JSONObject(json), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An address not saved yet, so id stays 0.
	 */
	public DeliveryAddr(String address, String name, String tel) {
		this.address = address;
		this.name = name;
		this.tel = tel;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * The JSON text of the fields, written as JSONReader.ObjectTojson writes them: null fields
	 * are left out and an empty string becomes "0".
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		JSONReader.ObjectTojson(json, this);
		return json.toString();
	}

}
