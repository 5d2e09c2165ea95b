/*
 * Stand-in for the Alipay SDK: pay() returns at once, on the caller's (worker) thread, with
 * Alipay's result string for a payment the user cancelled (resultStatus 6001). Only a test that
 * calls answerPaidForTest(true) gets a paid answer (9000); the app never does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
