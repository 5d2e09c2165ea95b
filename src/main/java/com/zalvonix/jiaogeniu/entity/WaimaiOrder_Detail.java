/*
 * Holds one delivery order's full detail as returned by the server, including the list of menu
 * items it contains. The constructor first passes the whole JSON object and this instance to
 * JSONReader.jsonToObject. It then builds the item list separately from the "menu_data" array, one
 * Waimai_Order_Menu per element. Some fields, such as create_time, takeaway_price and is_pay, have
 * no setter, so they can only be given values during construction.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaimaiOrder_Detail {
	
	/**
	 * Items of the order, in the same order as the "menu_data" array.
	 */
	private List<Waimai_Order_Menu> list_w_o_m;
	private int id;
	private int payment_method;
	private String location_name;
	private String contacter;
	private String	create_time;	
	private int	supplier_location_id;
	/**
	 * Kept as text, unlike takeaway_price (float) and distribution_fee (int), so callers must
	 * parse it before doing arithmetic.
	 */
	private String	total_price;	
	private float takeaway_price;	
	private String	address;
	private String	tel;	
	private int	sex;	
	private String	msg;	
	private String	order_sn;	
	private int	status;
	private int is_evaluate;
	private String b_tel;
	private int user_login_status;
	private int	distribution_fee;
	private String sup_comfrim;
	private String user_comfrim;
	/**
	 * Readable only through getIspay.
	 */
	private	int is_pay;
	private String payTime;
	
	public float getTakeaway_price() {
		return takeaway_price;
	}


	public String getSup_comfrim() {
		return sup_comfrim;
	}

	public String getUser_comfrim() {
		return user_comfrim;
	}


	public String getPayTime() {
		return payTime;
	}


	public int getDistribution_fee() {
		return distribution_fee;
	}


	public int getIs_evaluate() {
		return is_evaluate;
	}


	public String getB_tel() {
		return b_tel;
	}


	public void setB_tel(String b_tel) {
		this.b_tel = b_tel;
	}


	public WaimaiOrder_Detail(JSONObject json) throws JSONException
	{
		// Runs before the menu parsing below, so the list built from "menu_data" replaces anything
		// jsonToObject may have put into list_w_o_m.
		JSONReader.jsonToObject(json, this);
		// Starts as an empty array so that the loop below runs zero times when "menu_data" is
		// absent.
		JSONArray array = new JSONArray();
		// With org.json, getJSONArray throws JSONException when the key holds something other than
		// an array, and the constructor passes that exception to the caller.
		if (json.has("menu_data") && json.getJSONArray("menu_data") != null) {
			// The list is only created when "menu_data" exists; otherwise this constructor leaves
			// list_w_o_m as it was after jsonToObject.
			list_w_o_m = new ArrayList<Waimai_Order_Menu>();
			array = json.getJSONArray("menu_data");
			
		}
		for (int i = 0; i < array.length(); i++)
		{
			// For example, a "menu_data" array of two objects yields a list of two items, at
			// indexes 0 and 1.
			list_w_o_m.add(new Waimai_Order_Menu(array.getJSONObject(i)));
		}
	}
	
	
	
	
	public String getAddress() {
		return address;
	}
	public String getContacter() {
		return contacter;
	}
	public int getId() {
		return id;
	}
	
	
	public void setUser_comfrim(String user_comfrim) {
		this.user_comfrim = user_comfrim;
	}


	/**
	 * Returns the live list, not a copy, so changes made by callers affect this order.
	 */
	public List<Waimai_Order_Menu> getList_w_o_m() {
		return list_w_o_m;
	}
	public String getLocation_name() {
		return location_name;
	}
	public String getMsg() {
		return msg;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public int getSex() {
		return sex;
	}
	public int getStatus() {
		return status;
	}
	public int getSupplier_location_id() {
		return supplier_location_id;
	}
	public String getTel() {
		return tel;
	}
	public String getTotal_price() {
		return total_price;
	}
	
	public int getUser_login_status() {
		return user_login_status;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContacter(String contacter) {
		this.contacter = contacter;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setList_w_o_m(List<Waimai_Order_Menu> list_w_o_m) {
		this.list_w_o_m = list_w_o_m;
	}
	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSupplier_location_id(int supplier_location_id) {
		this.supplier_location_id = supplier_location_id;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public void setUser_login_status(int user_login_status) {
		this.user_login_status = user_login_status;
	}
	public String getCreate_time() {
		return create_time;
	}


	public int getPayment_method() {
		return payment_method;
	}


	public void setPayment_method(int payment_method) {
		this.payment_method = payment_method;
	}


	public int getIspay() {
		return is_pay;
	}
}
