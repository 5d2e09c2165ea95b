package com.zalvonix.jiaogeniu.pay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付. Creating one sends the pay request to the WeChat client; the result comes back to
 * wxapi.WXPayEntryActivity.onResp.
 */
public class WeixinPay {

	/**
	 * The server hands the WeChat settings over in the payment's config under the Alipay names:
	 * appId (alipay_partner) is the WeChat app id, partnerId (alipay_account) the merchant id. The
	 * merchant API key that signs the request stays on the server: pay_order gives sign, with the
	 * nonceStr and timeStamp it signed. The order itself (body, total fee in fen, notify url) was
	 * registered by the server under outTradeNo, the notice_sn of pay_order, which the request
	 * carries as its prepay id.
	 */
	public WeixinPay(Context context, String appId, String partnerId, String sign,
			String nonceStr, String timeStamp,
			String body, String outTradeNo, String totalFee, String notifyUrl) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);

		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		// 签名 (by the server): the parameters in key order, then the API key, MD5 in upper-case hex.
		req.sign = sign;
		api.sendReq(req);
	}

}
