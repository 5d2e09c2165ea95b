/*
 * Stand-in for the Sina Weibo SDK: receives the outcome of SsoHandler.authorize on the main
 * thread. onComplete gets the token values (uid, access_token, expires_in).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
