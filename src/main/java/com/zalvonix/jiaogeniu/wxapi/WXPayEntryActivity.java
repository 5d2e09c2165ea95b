/*
 * Receives WeChat SDK callbacks for payment. onCreate builds an IWXAPI with the appid from share
 * entry 21 and passes the launching intent, and onNewIntent passes later ones, to handleIntent,
 * which calls back onResp. Only pay responses are acted on: PayActivity is closed, success or
 * failure is shown, and the navigation screen opens on the order tab before this activity
 * finishes.
 */
package com.zalvonix.jiaogeniu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.activity.BaseActivity;
import com.zalvonix.jiaogeniu.activity.NavigationActivity;
import com.zalvonix.jiaogeniu.activity.PayActivity;
import com.zalvonix.jiaogeniu.entity.AppShareType;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	private AppShareType weixinShareInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for(int i = 0;i<fanweApp.shareInfo.getShareType().size();i++)
		{
			AppShareType temp=fanweApp.shareInfo.getShareType().get(i);
			if(temp.getId()==21)//微信
			{
				weixinShareInfo=temp;
				break;
			}
		}
		// The SDK client needs the appid from the share entry found above.
		api = WXAPIFactory.createWXAPI(this, weixinShareInfo.getAppid());

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the newest response.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5) {//微信支付的返回
			PayActivity.payActivity.finish();
			// Only errCode 0 counts as paid; a cancel or any error code shows the failure message.
			if (resp.errCode == 0) {
				Toast.makeText(this, "付款成功！", Toast.LENGTH_SHORT).show();
				
			} else {
				Toast.makeText(this, "付款失败！", Toast.LENGTH_SHORT).show();
				
			}
			 Intent intent = new Intent();
			 intent.setClass(this, NavigationActivity.class);
			 intent.putExtra("tab_navigation", "tab_order");
		     startActivity(intent);
		     finish();
		     MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); 
		      
		}
	}
}
