/*
 * Holds seven string settings named for an Alipay partner, account, keys, service and notify URL,
 * filled through JSONReader.jsonToObject or the setters. Nothing here checks or converts a value,
 * so each getter returns exactly what was stored.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
	private String alipay_partner;
	private  String alipay_account;
	private String alipay_rsa_public;
	private String rsa_private_key;
	private String alipay_key;
	private String  alipay_service;
	
	private String  notify_url;

	/**
	 * Every field stays null until a setter runs.
	 */
	public Config() {
		super();
	}

	/**
	 * All key matching is left to JSONReader.jsonToObject; this constructor adds no defaults or
	 * checks of its own.
	 */
	public Config(JSONObject json) throws JSONException {
		super();
		JSONReader.jsonToObject(json, this);
	}

	public String getAlipay_partner() {
		return alipay_partner;
	}

	public void setAlipay_partner(String alipay_partner) {
		this.alipay_partner = alipay_partner;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public String getAlipay_rsa_public() {
		return alipay_rsa_public;
	}

	public void setAlipay_rsa_public(String alipay_rsa_public) {
		this.alipay_rsa_public = alipay_rsa_public;
	}

	public String getRsa_private_key() {
		return rsa_private_key;
	}

	public void setRsa_private_key(String rsa_private_key) {
		this.rsa_private_key = rsa_private_key;
	}

	public String getAlipay_key() {
		return alipay_key;
	}

	public void setAlipay_key(String alipay_key) {
		this.alipay_key = alipay_key;
	}

	public String getAlipay_service() {
		return alipay_service;
	}

	public void setAlipay_service(String alipay_service) {
		this.alipay_service = alipay_service;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}


}
