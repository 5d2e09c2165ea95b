/*
 * Stand-in for the Tencent QQ SDK: the open id and access token of a QQ session.
 */
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;
	private long expireTime;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * expiresIn is in seconds, as QQ sends it.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expireTime = accessToken == null ? 0
				: System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}
}
