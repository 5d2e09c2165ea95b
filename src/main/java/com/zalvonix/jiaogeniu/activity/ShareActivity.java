/*
 * Runs a share screen whose popup offers WeChat friend or timeline, QQ and Qzone as targets.
 * init() takes the WeChat settings from fanweApp.shareInfo and registers the WeChat API only if
 * the settings are found. It also creates the Tencent instance once and keeps it on fanweApp for
 * reuse. Each popup click comes back to onClick here. WeChat sends build a webpage message from
 * the server settings; QQ and Qzone sends pass fixed titles, summary and links, and report through
 * BaseUiListener.
 */
package com.zalvonix.jiaogeniu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.AppShareType;
import com.zalvonix.jiaogeniu.popupwindow.SharePopUpWindow;
import com.zalvonix.jiaogeniu.utils.QQUtils;
import com.zalvonix.jiaogeniu.utils.WeiXinUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView title, txt_share_other;
	private SharePopUpWindow sharePopUpWindow;
	private AppShareType weixinShareInfo;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		init();
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		txt_share_other = (TextView) findViewById(R.id.txt_share_other);

		title.setText("分享给好友");
		back.setOnClickListener(this);
		txt_share_other.setOnClickListener(this);

		// WX
		for (int i = 0; i < fanweApp.shareInfo.getShareType().size(); i++) {
			AppShareType item = fanweApp.shareInfo.getShareType().get(i);
			if (item.getId() == 21) {
				weixinShareInfo = item;
				break;
			}
		}
		// Without it (no WeChat in the server's share settings) there is no WeChat API to share with.
		if (weixinShareInfo != null) {
			api = WXAPIFactory.createWXAPI(getApplicationContext(), weixinShareInfo.getAppid(), true);
			api.registerApp(weixinShareInfo.getAppid());
		}

		// tencent
		if (fanweApp.mTencent == null) {
			fanweApp.mTencent = Tencent.createInstance(fanweApp.getSysCfg().getTencent_app_key(), getApplicationContext());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.txt_share_other:
			// A new popup is made on every tap and given this activity as its listener; onClick
			// below handles the share_hy, share_pyq, share_qq and share_qq_kj ids.
			sharePopUpWindow = new SharePopUpWindow(ShareActivity.this, this);
			sharePopUpWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.share_hy:
			sendToWeinxin(false);
			break;
		case R.id.share_pyq:
			sendToWeinxin(true);
			break;
		case R.id.share_qq:
			sendToQQ();
			break;
		case R.id.share_qq_kj:
			sendToQQKJ();
			break;
		}
	}

	private void sendToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "叫个牛");
		params.putString("summary", "一家专业提供外卖服务的网上订餐平台");
		params.putString("targetUrl", "http://www.app-site.example/android/down.html");
		params.putString("appName", "叫个牛");
		params.putString("imageUrl", "http://www.app-site.example/images/logo.png");
		fanweApp.mTencent.shareToQQ(ShareActivity.this, params, new BaseUiListener());
	}

	private void sendToQQKJ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "叫个牛");
		params.putString("summary", "一家专业提供外卖服务的网上订餐平台");
		params.putString("targetUrl", "http://www.app-site.example/android/down.html");
		// Qzone takes the image as a list of URLs, while sendToQQ passes a single imageUrl string.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://www.app-site.example/images/logo.png");
		params.putStringArrayList("imageUrl", imageUrls);
		fanweApp.mTencent.shareToQzone(ShareActivity.this, params, new BaseUiListener());
	}

	private void sendToWeinxin(boolean isPyq) {
		// Without the WeChat API or an installed client that supports it, only a toast is shown.
		boolean sIsWXAppInstalledAndSupported = api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (sIsWXAppInstalledAndSupported) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = weixinShareInfo.getWebPageUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = weixinShareInfo.getTitle();
			msg.description = weixinShareInfo.getDescription();
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
			msg.thumbData = WeiXinUtils.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// isPyq chooses the timeline scene over a one-to-one chat session.
			req.scene = isPyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} else {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.weixin_check_install_enable), Toast.LENGTH_SHORT).show();
		}
		// The popup closes whether the message was sent or only the toast was shown.
		sharePopUpWindow.dismiss();
	}

	private String buildTransaction(final String type) {
		// Gives each request a distinct transaction value: "webpage" becomes "webpage" followed by
		// the current milliseconds, and a null type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Success and error both show a toast and close the QQUtils dialog; cancelling does nothing.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			QQUtils.toastMessage(ShareActivity.this, "分享成功");
			QQUtils.dismissDialog();
		}

		@Override
		public void onError(UiError e) {
			QQUtils.toastMessage(ShareActivity.this, "onError: " + e.errorDetail);
			QQUtils.dismissDialog();
		}

		@Override
		public void onCancel() {
		}
	}
}
