package com.zalvonix.jiaogeniu.entity;

/**
 * 第三方登录入口 on the login screen: icon resource, label and type (1 微信, 2 QQ, 3 微博).
 */
public class OtherLogin {

	private int img;
	private String name;
	private int type;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
