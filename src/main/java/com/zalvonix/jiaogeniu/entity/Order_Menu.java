/*
 * One dish line of an order, the element type of the lists Order and Order2 receive from
 * JSONReader.jsonToListOrderMenu. Its single constructor fills the fields through
 * JSONReader.jsonToObject.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class Order_Menu {
	private String name;
	private int id;
	private int nums;
	/**
	 * Amounts here are doubles, while Order keeps its money as float. No total is computed in this
	 * class, so one_total_price and all_price hold only what was assigned and are not derived from
	 * price and nums.
	 */
	private double price;
	private double one_total_price;
	// 订单菜品总价
	private double all_price;
	// 优惠信息
	private double menu_discount;

	public Order_Menu(JSONObject j) {
		JSONReader.jsonToObject(j, this);
	}

	public double getAll_price() {
		return all_price;
	}

	public int getId() {
		return id;
	}

	public double getMenu_discount() {
		return menu_discount;
	}

	public String getName() {
		return name;
	}

	public int getNums() {
		return nums;
	}

	public double getOne_total_price() {
		return one_total_price;
	}

	public double getPrice() {
		return price;
	}

	public void setAll_price(double all_price) {
		this.all_price = all_price;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_discount(double menu_discount) {
		this.menu_discount = menu_discount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public void setOne_total_price(double one_total_price) {
		this.one_total_price = one_total_price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}
