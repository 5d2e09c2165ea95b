/*
 * Stand-in for the Tencent QQ SDK: a QQ session object of its own. Nothing signs it in, so, as in
 * the SDK when the app signs in through Tencent, its session stays invalid.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private final QQToken token = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}
}
