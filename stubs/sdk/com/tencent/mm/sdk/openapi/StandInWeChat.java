/*
 * Stand-in for the WeChat SDK: what the stand-in WeChat client answers. A test changes the
 * public fields (a run can set standin.wechat.installed and standin.wechat.authcode as system
 * properties). WeChat Pay answers "cancelled" (errCode -2) unless a test calls
 * answerPaidForTest(true); the app never does.
 */
package com.tencent.mm.sdk.openapi;

public class StandInWeChat {

	public static boolean installed = Boolean.parseBoolean(System.getProperty("standin.wechat.installed", "true"));
	// The code a sign-in answers with; the app exchanges it with WeChat's web API itself.
	public static String authCode = System.getProperty("standin.wechat.authcode", "stub-wx-code");

	private static volatile boolean paid;

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	static boolean answersPaid() {
		return paid;
	}
}
