/*
 * Stand-in for the WeChat SDK: makes the IWXAPI of the stand-in WeChat client. sendReq answers a
 * sign-in (SendAuth.Req) with StandInWeChat.authCode and the request's state, a share
 * (SendMessageToWX.Req) with success and a PayReq with errCode -2 (0 after
 * StandInWeChat.answerPaidForTest(true)). Like the WeChat client, it answers by starting the
 * app's <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment) with the answer in the
 * Intent extras; handleIntent reads them back into the right BaseResp and calls onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean isWXAppInstalled() {
			return StandInWeChat.installed;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return StandInWeChat.installed;
		}

		@Override
		public boolean registerApp(String appId) {
			return StandInWeChat.installed;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!StandInWeChat.installed) {
				return false;
			}
			BaseResp resp;
			String entryActivity = ".wxapi.WXEntryActivity";
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.errCode = BaseResp.ErrCode.ERR_OK;
				auth.code = StandInWeChat.authCode;
				auth.state = ((SendAuth.Req) req).state;
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else if (req instanceof PayReq) {
				PayResp pay = new PayResp();
				pay.errCode = StandInWeChat.answersPaid() ? BaseResp.ErrCode.ERR_OK
						: BaseResp.ErrCode.ERR_USER_CANCEL;
				pay.prepayId = ((PayReq) req).prepayId;
				pay.extData = ((PayReq) req).extData;
				resp = pay;
				entryActivity = ".wxapi.WXPayEntryActivity";
			} else {
				return false;
			}
			resp.transaction = req.transaction;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + entryActivity));
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// WeChat answers after the app's call has returned, as the real client does.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent != null ? intent.getExtras() : null;
			if (extras == null || !extras.containsKey("_wxapi_command_type")) {
				return false;
			}
			BaseResp resp;
			switch (extras.getInt("_wxapi_command_type")) {
				case 1:
					resp = new SendAuth.Resp(extras);
					break;
				case 2:
					resp = new SendMessageToWX.Resp(extras);
					break;
				case 5:
					resp = new PayResp(extras);
					break;
				default:
					return false;
			}
			handler.onResp(resp);
			return true;
		}
	}
}
