package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台数据: the order_takeout_pay reply. The payment methods come from its "payment_list"
 * array (the same key as in the init reply).
 */
public class Pay {

	private String order_sn;// 订单号
	private float order_price;// 订单金额
	private float user_balance;// 用户余额
	private String subject;// 支付宝订单标题
	private String body;// 支付宝订单描述
	private List<Payment> payments;

	/**
	 * After this constructor payments is never null. It is empty when "payment_list" is absent.
	 */
	public Pay(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
		if (json.has("payment_list")) {
			payments = JSONReader.jsonToListPayment(json.getJSONArray("payment_list"));
		} else {
			payments = new ArrayList<Payment>();
		}
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public float getOrder_price() {
		return order_price;
	}

	public float getUser_balance() {
		return user_balance;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public List<Payment> getPayments() {
		return payments;
	}

}
