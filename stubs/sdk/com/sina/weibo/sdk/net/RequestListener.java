/*
 * Stand-in for the Sina Weibo SDK: receives a Weibo API reply (JSON text) on the main thread.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
