/*
 * Stand-in for the Sina Weibo SDK: the users/show call. It answers on the main thread with the
 * StandInWeibo account's profile as Weibo's JSON, for the uid asked.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.StandInWeibo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, final RequestListener listener) {
		JSONObject user = new JSONObject();
		try {
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", StandInWeibo.screenName);
			user.put("name", StandInWeibo.screenName);
			user.put("gender", StandInWeibo.gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String response = user.toString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
