package com.zalvonix.jiaogeniu.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果. PayTask.pay returns text of the form
 * "resultStatus={9000};memo={...};result={...}"; resultStatus is "9000" for success and "8000"
 * while the payment waits for confirmation.
 */
public class PayResult {

	private String resultStatus;

	/**
	 * A null or empty result, or one without resultStatus, leaves getResultStatus() null.
	 */
	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String prefix = "resultStatus={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return;
		}
		start += prefix.length();
		int end = rawResult.indexOf("}", start);
		if (end >= 0) {
			resultStatus = rawResult.substring(start, end);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

}
