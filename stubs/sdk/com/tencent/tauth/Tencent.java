/*
 * Stand-in for the Tencent QQ SDK: sign-in and sharing without the QQ client. loginWithOEM
 * signs in the StandInQQ account and answers onComplete with its openid, access_token and
 * expires_in; shareToQQ and shareToQzone answer onComplete. Answers come on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Opens no login screen and ignores its arguments; the real SDK asks the user to sign in
	 * through QQ and may answer onCancel or onError.
	 */
	public int loginWithOEM(Activity activity, String scope, IUiListener listener,
			String registerChannel, String installChannel, String businessId) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", StandInQQ.openId);
			response.put("access_token", StandInQQ.accessToken);
			response.put("expires_in", StandInQQ.expiresIn);
			response.put("msg", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		token.setOpenId(StandInQQ.openId);
		token.setAccessToken(StandInQQ.accessToken, StandInQQ.expiresIn);
		answer(listener, response);
		return 0;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	/**
	 * Reports success without sharing anything; the real SDK hands the share to QQ.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, shareDone());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, shareDone());
	}

	private static JSONObject shareDone() {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	private static void answer(final IUiListener listener, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
