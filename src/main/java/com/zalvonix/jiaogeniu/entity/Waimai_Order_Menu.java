/*
 * Holds one menu item of an order: id, name, quantity, price and discount. The JSON constructor
 * hands the object to JSONReader.jsonToObject, and setters let callers change each value
 * afterwards.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class Waimai_Order_Menu {
	private int    id;
	private double    menu_discount;
	private String    name;
	private int     nums;
	private double    price;
    /**
     * Unlike the order classes, this constructor declares no JSONException.
     */
    public Waimai_Order_Menu(JSONObject json)
    {
        JSONReader.jsonToObject(json, this);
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
	public double getPrice() {
		return price;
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
	public void setPrice(double price) {
		this.price = price;
	}
}
