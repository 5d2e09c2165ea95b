/*
 * Stand-in for the WeChat SDK: the answer to a PayReq (errCode 0 paid, otherwise not).
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId;
	public String extData;

	public PayResp() {
	}

	public PayResp(Bundle bundle) {
		if (bundle != null) {
			fromBundle(bundle);
		}
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("_wxapi_payresp_prepayid", prepayId);
		bundle.putString("_wxapi_payresp_extdata", extData);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		prepayId = bundle.getString("_wxapi_payresp_prepayid");
		extData = bundle.getString("_wxapi_payresp_extdata");
	}
}
