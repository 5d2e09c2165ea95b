/*
 * Carries the parameters of a payment request: partner, seller, trade number, amount, subject,
 * body, signature, key strings, order spec and notify URL. It can be built empty and filled
 * through the setters, or filled from a JSON object by JSONReader.jsonToObject. The class has no
 * logic of its own; every method reads or writes exactly one field.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class Walipay {
	private String partner;
	private String seller;
	private String out_trade_no;
	/**
	 * Boxed Double, so it stays null when never set, and unboxing it in arithmetic would then
	 * throw NullPointerException.
	 */
	private Double total_fee;
	private String subject;
	private String body;
	private String sign;
	private String rsa_private;
	private String rsa_alipay_public;
	private String order_spec;
	private String notify_url;
	/**
	 * Kept apart from total_fee as a separate string, so the two values are not kept in step by
	 * this class.
	 */
	private String total_fee_format;
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public Walipay (){}
	/**
	 * Fills the fields from the given JSON object by passing this instance to
	 * JSONReader.jsonToObject.
	 */
	public Walipay (JSONObject json){
		JSONReader.jsonToObject(json,this);
	}
	public String getBody() {
		return body;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public String getOrder_spec() {
		return order_spec;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public String getPartner() {
		return partner;
	}
	public String getRsa_alipay_public() {
		return rsa_alipay_public;
	}
	public String getRsa_private() {
		return rsa_private;
	}
	public String getSeller() {
		return seller;
	}
	public String getSign() {
		return sign;
	}
	public String getSubject() {
		return subject;
	}
	public Double getTotal_fee() {
		return total_fee;
	}
	public String getTotal_fee_format() {
		return total_fee_format;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public void setOrder_spec(String order_spec) {
		this.order_spec = order_spec;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public void setRsa_alipay_public(String rsa_alipay_public) {
		this.rsa_alipay_public = rsa_alipay_public;
	}
	public void setRsa_private(String rsa_private) {
		this.rsa_private = rsa_private;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}
	public void setTotal_fee_format(String total_fee_format) {
		this.total_fee_format = total_fee_format;
	}
	
}
