/*
 * Reservation detail for one order, filled entirely by JSONReader.jsonToObject in its only
 * constructor, with no nested objects or lists. Nothing here checks that status, is_dishes,
 * seat_status or order_sex hold one of their listed codes. It is Serializable, and every field is
 * an int or a String.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail implements Serializable {

	// run status 0=>等待商家确认, 1=>等待到店付款, 2=>商家已确认, 3=>交易完成, -1=>用户取消,
	// -2=>商家拒绝, -3=>订单过期取消
	private int status;
	// 点菜状态:0=>未点菜,1=>已点菜
	private int is_dishes;
	// 就餐状态：0=等待入座，1=确认入座，2=过期离线，3=用餐完毕,订单状态为3时，用餐完毕
	private int seat_status;
	/**
	 * Kept as a String, unlike the int status codes beside it, and never parsed here.
	 */
	private String seat_number;
	// 定的几桌
	private int order_nums;
	/**
	 * An int here, while Order and Order2 hold their id as a String, so comparing ids across these
	 * types needs a conversion.
	 */
	private int order_id;// 订单ID
	private String order_sn;// 订单编号
	private String order_name;// 姓名
	// explain 1=>女 2=>男 0=>保密
	private int order_sex;// 性别
	private String order_msg;
	private String supplier_name;// 订餐商家
	private String order_time;// 订餐时间
	private int supplier_id;
	private String address;
	private String order_tel;
	private String b_tel;

	/**
	 * Any field jsonToObject does not set keeps its Java default, 0 or null. Because 0 is also a
	 * listed code for status, is_dishes, seat_status and order_sex, an unset field reads as that
	 * code. For example, a missing status looks like waiting for the merchant to confirm.
	 */
	public OrderDetail(JSONObject j) throws JSONException {
		JSONReader.jsonToObject(j, this);
	}

	public String getB_tel() {
		return b_tel;
	}

	public void setB_tel(String b_tel) {
		this.b_tel = b_tel;
	}

	public String getAddress() {
		return address;
	}

	public int getIs_dishes() {
		return is_dishes;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_msg() {
		return order_msg;
	}

	public String getOrder_name() {
		return order_name;
	}

	public int getOrder_nums() {
		return order_nums;
	}

	public int getOrder_sex() {
		return order_sex;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_tel() {
		return order_tel;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getSeat_number() {
		return seat_number;
	}

	public int getSeat_status() {
		return seat_status;
	}

	public int getStatus() {
		return status;
	}

	public int getSupplier_id() {
		return supplier_id;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIs_dishes(int is_dishes) {
		this.is_dishes = is_dishes;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setOrder_msg(String order_msg) {
		this.order_msg = order_msg;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_nums(int order_nums) {
		this.order_nums = order_nums;
	}

	public void setOrder_sex(int order_sex) {
		this.order_sex = order_sex;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setOrder_tel(String order_tel) {
		this.order_tel = order_tel;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public void setSeat_number(String seat_number) {
		this.seat_number = seat_number;
	}

	public void setSeat_status(int seat_status) {
		this.seat_status = seat_status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSupplier_id(int supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

}
