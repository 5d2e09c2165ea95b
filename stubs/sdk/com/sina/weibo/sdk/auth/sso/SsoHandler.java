/*
 * Stand-in for the Sina Weibo SDK: sign-in without the Weibo client. authorize() signs in the
 * StandInWeibo account and answers onComplete on the main thread with its uid, access_token and
 * expires_in, so no result comes back through onActivityResult and authorizeCallBack() has
 * nothing to do.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.StandInWeibo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", StandInWeibo.uid);
		values.putString("access_token", StandInWeibo.accessToken);
		values.putString("expires_in", StandInWeibo.expiresIn);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
