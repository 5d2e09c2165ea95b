/*
 * Holds the cart as an ArrayList of CartMenus whose add merges a repeated dish into its existing
 * line. Every check and sum reads fanweApp.getCartMenusList() rather than this list's own
 * elements, so the application object holds the shared cart state. getCartNum, getCartTotal and
 * getCartDiscount each loop over that list.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.common.FanweApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class CartMenusList extends ArrayList<CartMenus> implements Serializable {

	private static final long serialVersionUID = 1L;

	private FanweApplication fanweApp;


	public CartMenusList(FanweApplication app) {
		this.fanweApp = app;
	}

	@Override
	public boolean add(CartMenus cartMenus) {
		boolean isRep = false;

		if (this.fanweApp.getCartMenusList().size() > 0) {
			for (int i = 0; i < this.fanweApp.getCartMenusList().size(); i++) {
				CartMenus cartItem = this.fanweApp.getCartMenusList().get(i);
				// 判断有无重复选择了同一菜品
				if (cartItem.getMenus_id().equalsIgnoreCase(cartMenus.getMenus_id())) {

					cartItem.setNum(cartItem.getNum() + 1);
					cartItem.setTotal(cartItem.getTotal() + cartMenus.getTotal());
					// 重复时累加数量并同步
					cartMenus.setNum(cartItem.getNum());
					return isRep;

				}
			}
		}

		// 这个菜品没有缓存就加入到缓存
		cartMenus.setCart_id(0);
		// Only a new dish reaches this point, and ArrayList.add returns true for it.
		isRep = super.add(cartMenus);

		return isRep;
	}

	/**
	 * 得到购物车内的菜品总数量（相同菜品累加）
	 * 
	 * @return
	 */

	public int getCartNum() {

		int num = 0;
		for (int i = 0; i < this.fanweApp.getCartMenusList().size(); i++) {
			num = num + fanweApp.getCartMenusList().get(i).getNum();
		}

		return num;
	}

	/**
	 * 获得购物车中所有缓存菜品的总价
	 * 
	 * @return total
	 */
	public double getCartTotal() {
		double total = 0;
		for (int i = 0; i < this.fanweApp.getCartMenusList().size(); i++) {
			total = total + this.fanweApp.getCartMenusList().get(i).getTotal();
		}
		return total;
	}

	/**
	 * 获得优惠金额
	 * 
	 * @return total
	 */

	public double getCartDiscount() {

		double fullPrice = 0;

		for (int i = 0; i < this.fanweApp.getCartMenusList().size(); i++) {
			// For example, a price of 12 with num 3 gives 36; if that line's total is 30, the
			// discount returned below is 6.
			fullPrice = fullPrice + fanweApp.getCartMenusList().get(i).getPrice() * fanweApp.getCartMenusList().get(i).getNum();

		}

		return fullPrice - getCartTotal();
	}

}
