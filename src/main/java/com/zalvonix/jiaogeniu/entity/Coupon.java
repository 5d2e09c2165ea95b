package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券: one element of the couponlist reply's "item" array.
 */
public class Coupon {

	private String sn;// 序列号
	private String password;// 密码
	private String money;// 面额, kept as text and parsed by the screens
	private int use_count;// 已用次数
	private int use_limit;// 可用次数
	private String begin_time;// 开始时间
	private String end_time;// 有效期至

	/**
	 * Fields not set by JSONReader keep their defaults: strings null, counts 0.
	 */
	public Coupon(JSONObject json) throws JSONException {
		JSONReader.jsonToObject(json, this);
	}

	public String getSn() {
		return sn;
	}

	public String getPassword() {
		return password;
	}

	public String getMoney() {
		return money;
	}

	public int getUse_count() {
		return use_count;
	}

	public int getUse_limit() {
		return use_limit;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

}
