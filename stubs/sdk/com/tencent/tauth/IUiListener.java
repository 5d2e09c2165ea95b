/*
 * Stand-in for the Tencent QQ SDK: receives the outcome of a login, share or profile request on
 * the main thread. onComplete gets an org.json.JSONObject.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
