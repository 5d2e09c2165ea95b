/*
 * Stand-in for the WeChat SDK: a request the app sends through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/**
	 * 1 sign-in, 2 message/share, 5 payment.
	 */
	public abstract int getType();
}
