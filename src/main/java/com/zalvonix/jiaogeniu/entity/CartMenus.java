/*
 * Plain holder for one cart line, set through setters: ids, unit price, quantity, running total
 * and the linked menu and order objects.
 */
package com.zalvonix.jiaogeniu.entity;

/**
 * 购物车中的菜品
 */
public class CartMenus {

	/**
	 * CartMenusList.add resets this to 0 whenever it appends a new line.
	 */
	private int cart_id;
	/**
	 * CartMenusList.add compares this case-insensitively to detect a repeat, so it must be
	 * non-null on stored lines.
	 */
	private String menus_id;
	private int menu_discount;
	/**
	 * Unit price. getCartDiscount multiplies it by num.
	 */
	private double price;
	/**
	 * Raised by one on the stored line each time the same menus_id is added again.
	 */
	private int num;
	/**
	 * Grows by the incoming line's total on each repeat add.
	 */
	private double total;

	private MenuItem menus;
	private Order_Menu orderMenu;
	private Waimai_Order_Menu waimai_ordermenu;

	public int getCart_id() {
		return cart_id;
	}

	public int getMenu_discount() {
		return menu_discount;
	}

	public MenuItem getMenus() {
		return menus;
	}

	public String getMenus_id() {
		return menus_id;
	}

	public int getNum() {
		return num;
	}

	public Order_Menu getOrderMenu() {
		return orderMenu;
	}

	public double getPrice() {
		return price;
	}

	public double getTotal() {
		return total;
	}

	public Waimai_Order_Menu getWaimai_ordermenu() {
		return waimai_ordermenu;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public void setMenu_discount(int menu_discount) {
		this.menu_discount = menu_discount;
	}

	public void setMenus(MenuItem menus) {
		this.menus = menus;
	}

	public void setMenus_id(String menus_id) {
		this.menus_id = menus_id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderMenu(Order_Menu orderMenu) {
		this.orderMenu = orderMenu;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setWaimai_ordermenu(Waimai_Order_Menu waimai_ordermenu) {
		this.waimai_ordermenu = waimai_ordermenu;
	}

}
