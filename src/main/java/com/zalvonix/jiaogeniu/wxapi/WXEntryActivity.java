/*
 * Handles the WeChat SendAuth response delivered to this activity, and for a login response runs a
 * three-step sign-in: exchange the code for an access token and openid, fetch the WeChat user
 * profile, then send the openid to the app server through signTask. Background threads store each
 * reply in the shared json field and signal the main-thread mHandler, with message 1 after the
 * token exchange and message 2 after the profile fetch. The steps must run in that order because
 * the profile request needs the token reply, and that reply is then overwritten. A bound account
 * opens the navigation screen on the user tab; an unbound one opens the registration screen with
 * the WeChat data.
 */
package com.zalvonix.jiaogeniu.wxapi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.activity.AddSignLoginInfoActivity;
import com.zalvonix.jiaogeniu.activity.BaseActivity;
import com.zalvonix.jiaogeniu.activity.NavigationActivity;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.AppShareType;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ShowToast"}) public class WXEntryActivity extends BaseActivity {
	
	// Written by worker threads and read by mHandler; holds the token reply first and the profile
	// reply afterwards.
	JSONObject json;
	private Intent intent;
	// Entry with id 21 from the app's share config, which supplies the appid and secret for the
	// token request.
	private AppShareType weixinShareInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		// onCreate and onNewIntent both route here, so a reused instance also handles a later
		// response.
		handleIntent(getIntent());
	}

	@Override    
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);    
	}
	
	private void handleIntent(Intent intent){   
		
		int result = 0;
		// The Resp is rebuilt from the intent extras, and its errCode chooses the branch below.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				// Linear search for the first share entry with id 21; later matches are ignored.
				for(int i = 0;i<fanweApp.shareInfo.getShareType().size();i++)
				{
					AppShareType temp=fanweApp.shareInfo.getShareType().get(i);
					if(temp.getId()==21)//微信
					{
						weixinShareInfo=temp;
						break;
					}
				}
				// Only an OK response whose state equals the login tag goes on to the network; any
				// other OK response just closes the activity.
				if(resp.state!=null && resp.state.equals("jiaogeniu_login")){//如果获取为是登录权限
					new Thread(){
						@Override
						public void run() {
							// Standard OAuth authorization_code exchange built from the appid, the
							// secret and the one-time code in the response.
							String url ="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+weixinShareInfo.getAppid() +"&secret=" + weixinShareInfo.getAppSecret() +"&code="+resp.code+"&grant_type=authorization_code"; 
								
							// Runs the request off the main thread, then hands control to the
							// handler with message 1.
							json=httpUtilGet(url);
							mHandler.sendEmptyMessage(1);
						};
					}.start();
				}else{
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				finish();
				break;
			default:
				result = R.string.errcode_unknown;
				finish();
				break;
		}
		// result is a string resource id, and the toast shows for every branch, including OK
		// before the login finishes.
		Toast.makeText(getApplicationContext(), result, 10).show();
		
	}
	
	// Constructed with the activity on the main thread, so handleMessage runs there and may touch
	// the UI.
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				try {
					if(json!=null){
						// A reply with openid moves on to the profile fetch, a reply with errmsg
						// is reported and closes the activity, and a reply with neither leaves the
						// activity open with no message.
						if(json.has("openid")){
							if(json.getString("openid")!=null){
								new Thread(){
									public void run() {
									try {
										// access_token and openid must be read before json is
										// cleared and replaced by the profile reply.
										String url="https://api.weixin.qq.com/sns/userinfo?access_token="+json.getString("access_token")+"&openid="+json.getString("openid");
										json=null;
										json=httpUtilGet(url);
										mHandler.sendEmptyMessage(2);
									} catch (JSONException e) {e.printStackTrace();}
									};
								}.start();

							}else{
								Toast.makeText(getApplicationContext(), "openid is null", 10).show();
							}
						}else if(json.has("errmsg")){
							Toast.makeText(getApplicationContext(), "errmsg="+json.getString("errmsg"), 10).show();
							finish();
						}
					}else{
						Toast.makeText(getApplicationContext(), R.string.net_error, 10).show();
						finish();
					}
				} catch (JSONException e) {e.printStackTrace();
				}
				
				
			}else if(msg.what==2){
				try {
					if(json!=null){
					// Argument order openid, nickname, sex matches params[0], params[1] and
					// params[2] in doInBackground.
					new signTask().execute(json.getString("openid"),json.getString("nickname"),json.getString("sex"));
				}else{
					Toast.makeText(getApplicationContext(), R.string.net_error, 10).show();
					finish();
				}
				} catch (JSONException e) {e.printStackTrace();}
		
			}
		}
	};
	//GET请求并解析返回的JSON
	public JSONObject httpUtilGet(String url){
		HttpGet httpGet = new HttpGet(url);  
		try {
			DefaultHttpClient client = new DefaultHttpClient(); 
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {  
				HttpEntity entity = response.getEntity();    
				String jsonResult = EntityUtils.toString(entity, "UTF-8");  
				return new JSONObject(jsonResult);
			}
		} catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	// Sends the openid to the app server and maps the reply to STATE_FINISH (account bound),
	// STATE_SET (needs registration) or STATE_ERROR.
	public class signTask extends AsyncTask<String, Void, Integer>{
		private static final int STATE_ERROR = 0;
		private static final int STATE_SET = 2;
		private static final int STATE_FINISH = 1;
		private Dialog dialog;
		String weixin_id;
		String nickname;
		String gender;
		@Override
		protected Integer doInBackground(String... params) {
			JSONObject requestJson = new JSONObject();
			weixin_id =params[0];
			nickname =params[1];
			gender =params[2];
			try
			{
				// Request body: act login_connect, the openid as weixin_id, and type 1.
				requestJson.put("act", "login_connect");
				requestJson.put("weixin_id",weixin_id);
				requestJson.put("type",1); 
	  
				JSONObject responseJson = JSONReader.readJSON(getApplicationContext(), fanweApp.getConfig().getProperty("server_url"), requestJson.toString());  
				if(responseJson != null)
				{
					// A return of 1 stores the profile and finishes the login; any other value
					// sends the user to registration. A null reply or any exception falls through
					// to STATE_ERROR.
					if(responseJson.getInt("return") == 1)
					{  
						// uid is parsed as an int, so a non-numeric uid is caught by the generic
						// catch and yields STATE_ERROR.
						fanweApp.setUserInfo(Integer.parseInt(responseJson.getString("uid")),responseJson.getString("user_email"),"",responseJson.getString("user_name"),responseJson.getString("user_avatar"),1,responseJson.getString("user_mobile"),responseJson.getString("user_money_format"),responseJson.getString("level_name"));
						
						 
						return STATE_FINISH;
					}
					else
					{
						return STATE_SET;
					}
				}
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
 
			if(result == null)
			{
				Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_LONG).show();
			}
			else
			{
				switch(result)
				{
					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_LONG).show();
						break;
					case STATE_FINISH:   
						// Clears the merchant credentials and marks the session as a user login
						// before opening the user tab.
						fanweApp.setMerchant_name(""); 
						fanweApp.setMerchant_pwd(""); 
						fanweApp.setIs_user("Y");
						intent = new Intent();
						intent.setClass(WXEntryActivity.this, NavigationActivity.class); 
						intent.putExtra("user_money_format", fanweApp.getUser_money_format());
						intent.putExtra("tab_navigation", "tab_user");
						intent.putExtra("hasMineActivity", true);
						startActivity(intent);
						finish();
						MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); 
						break;
					case STATE_SET:
						intent = new Intent();
						intent.setClass(WXEntryActivity.this, AddSignLoginInfoActivity.class);
						intent.putExtra("weixin_id", weixin_id);
						intent.putExtra("user_name", nickname);//名称
						intent.putExtra("gender", gender);
						intent.putExtra("type","1");
						startActivity(intent);
						finish();
						MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); 
						break;
					
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// currentTask is inherited and not declared here; the earlier task is cancelled so
			// only the newest one is tracked.
			if(currentTask != null)
			{
				currentTask.cancel(true);
			}
			currentTask = this;
			// The loading dialog is shown only when a network is connected, so dialog may stay
			// null, which is why onPostExecute checks it.
			if(NetworkManager.isNetworkConnected(getApplicationContext()))
			{
				dialog = new FanweMessage(WXEntryActivity.this).showLoading("正在处理数据...");
			}
		}
		
	}
	 
}
