/*
 * Runs the login screen: account and password sign-in, plus third-party sign-in through WeChat, QQ
 * and Weibo buttons built from initMoreLoginList. MineTask posts act=login with the typed
 * credentials to the configured server_url. The QQ and Weibo callbacks hand the third-party id to
 * signTask, which posts act=login_connect. When the account is linked, user data is stored on
 * fanweApp and the user returns to NavigationActivity or the screen closes; otherwise the user is
 * sent to AddSignLoginInfoActivity. init must run before any click, and onActivityResult must
 * forward to mSsoHandler, or the Weibo AuthListener never fires.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.AppShareType;
import com.zalvonix.jiaogeniu.entity.OtherLogin;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;
import com.zalvonix.jiaogeniu.utils.QQUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class MineActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * WeChat API handle; stays null when no share type with id 21 exists, and the WeChat button
     * checks for that before using it.
     */
    private IWXAPI api;
    public static final String TAG = "MineActivity";
    private RelativeLayout back;
    private Button btn_login;
    private TextView title, submitText, register;
    private EditText edit_username, edit_password;
    /**
     * Share-type entry with id 21, whose app id is used to create and register the WeChat API.
     */
    private AppShareType weixinShareInfo;
    private String userName;
    private String pwd;

    /**
     * One Intent reused for register, find-password and back navigation; signTask replaces it with
     * a fresh Intent before navigating.
     */
    private Intent intent;
    /**
     * When true, leaving this screen restarts NavigationActivity on its user tab instead of just
     * finishing.
     */
    private boolean isFromNavigation;
    private LinearLayout onther_login;
    /**
     * Side margins given only to the second third-party icon in init.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    LinearLayout.LayoutParams.WRAP_CONTENT,
	    LinearLayout.LayoutParams.WRAP_CONTENT);
    SlidingDrawer sd;
    private ImageView iv;
    /**
     * One OtherLogin per third-party button; its type selects the branch in the shared click
     * handler.
     */
    List<OtherLogin> loginList;

    /**
     * Loading dialog shown while the Weibo profile is fetched in AuthListener and dismissed in
     * mListener; the two tasks keep their own dialog fields, which shadow this one.
     */
    private Dialog dialog;

    private UserInfo mInfo = null;
    private SsoHandler mSsoHandler;

    private AuthInfo mAuthInfo;
    private UsersAPI mUsersAPI;
    /**
     * Receives the Weibo users/show response requested in AuthListener.onComplete, parses a User
     * and hands its id, name and gender to signTask.
     */
    private RequestListener mListener = new RequestListener()
    {
	@Override
	public void onWeiboException(WeiboException e)
	{
	    Toast.makeText(MineActivity.this, "WeiboException=" + e,
		    Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(String result)
	{
	    if (dialog != null)
	    {
		dialog.dismiss();
	    }
	    if (!TextUtils.isEmpty(result))
	    {
		User user = User.parse(result);
		if (user != null)
		{
		    // Gender coding is "f" to 0, "m" to 1, anything else -1; for a male user the string
		    // "1" goes to signTask.
		    int gender = -1;
		    if (user.gender.equals("f"))
			gender = 0;
		    else if (user.gender.equals("m"))
			gender = 1;
		    signTask task = new signTask();
		    // Parameters are the Weibo idstr as third-party id, type "3", screen name and gender;
		    // passing exactly four makes signTask keep name and gender for the registration
		    // screen.
		    task.execute(user.idstr, "3", user.screen_name, gender + "");
		}
		else
		{
		    // 出错
		    Toast.makeText(MineActivity.this, result, Toast.LENGTH_LONG)
			    .show();
		}
	    }
	    else
	    {
		// 出错
		Toast.makeText(MineActivity.this,
			R.string.weibosdk_demo_toast_login_failed,
			Toast.LENGTH_LONG).show();
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mine);
	// Defaults to false when the launching intent lacks the extra.
	isFromNavigation = getIntent().getBooleanExtra("isFromNavigation",
		false);
	init();
    }

    public void init()
    {
	intent = new Intent();
	back = (RelativeLayout) findViewById(R.id.back);
	btn_login = (Button) findViewById(R.id.btn_login);
	title = (TextView) findViewById(R.id.title);
	submitText = (TextView) findViewById(R.id.submitText);
	register = (TextView) findViewById(R.id.register);

	edit_username = (EditText) findViewById(R.id.edit_username);
	edit_password = (EditText) findViewById(R.id.edit_password);

	sd = (SlidingDrawer) findViewById(R.id.sliding);
	onther_login = (LinearLayout) findViewById(R.id.onther_login);
	iv = (ImageView) findViewById(R.id.imageViewIcon);
	sd.setVisibility(View.VISIBLE);
	title.setText("登录");
	submitText.setText("找回密码");

	// Linear scan over the server's share types that stops at the first entry with id 21.
	for (int i = 0; i < fanweApp.shareInfo.getShareType().size(); i++)
	{
	    AppShareType item = fanweApp.shareInfo.getShareType().get(i);
	    if (item.getId() == 21)
	    {
		weixinShareInfo = item;
		break;
	    }
	}
	// without WeChat in the server's share settings there is no WeChat sign-in
	if (weixinShareInfo != null)
	{
	    api = WXAPIFactory.createWXAPI(this, weixinShareInfo.getAppid(), false);
	}
	// QQ objects are stored on fanweApp; mInfo is built from mTencent's token object so signTask
	// can later fetch the QQ profile with the token set in BaseUiListener.doComplete.
	fanweApp.mQQAuth = QQAuth.createInstance(fanweApp.getSysCfg()
		.getTencent_app_key(), this.getApplicationContext());
	fanweApp.mTencent = Tencent.createInstance(fanweApp.getSysCfg()
		.getTencent_app_key(), this.getApplicationContext());
	mInfo = new UserInfo(this.getApplicationContext(), fanweApp.mQQAuth,
		fanweApp.mTencent.getQQToken());
	mAuthInfo = new AuthInfo(this, fanweApp.getSysCfg().getSina_app_key(),
		fanweApp.getSysCfg().getSina_bind_url(), fanweApp.getSysCfg()
			.getSina_scope());
	// Created eagerly; the QQ button clears it and the Weibo button recreates it when null.
	mSsoHandler = new SsoHandler(MineActivity.this, mAuthInfo);
	back.setOnClickListener(this);
	btn_login.setOnClickListener(this);
	submitText.setOnClickListener(this);
	register.setOnClickListener(this);
	sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener()
	{

	    @Override
	    public void onDrawerOpened()
	    {
		// Handle icon points down while the drawer is open and up while it is closed.
		iv.setImageResource(R.drawable.hander_down);

	    }
	});
	sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
	{

	    @Override
	    public void onDrawerClosed()
	    {
		iv.setImageResource(R.drawable.hander_up);

	    }
	});
	// initMoreLoginList returns three entries, so the empty check below does not stop the buttons
	// from being built.
	loginList = initMoreLoginList();

	// Margins are in pixels: 10 left and right, none top and bottom.
	lp.setMargins(10, 0, 10, 0);

	if (loginList == null || loginList.size() == 0)
	{
	    return;
	}
	for (int i = 0; i < loginList.size(); i++)
	{
	    LinearLayout l = (LinearLayout) getLayoutInflater().inflate(
		    R.layout.index_icon, null);
	    ImageView iv = (ImageView) l.findViewById(R.id.index_icon_image);
	    iv.setImageResource(loginList.get(i).getImg());
	    TextView tv = (TextView) l.findViewById(R.id.index_name);
	    tv.setText(loginList.get(i).getName());
	    // The tag carries the OtherLogin so one listener can switch on its type.
	    l.setTag(loginList.get(i));
	    // Only index 1, the middle QQ entry, gets the margins, spacing it from both neighbours.
	    if (i == 1)
	    {
		l.setLayoutParams(lp);
	    }
	    l.setOnClickListener(new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    OtherLogin sign = (OtherLogin) v.getTag();
		    switch (sign.getType())
		    {
		    case 1:
			// WeChat sign-in needs both a created API (a share type with id 21) and the WeChat app
			// on the device.
			if (api == null || !api.isWXAppInstalled())
			{
			    Toast.makeText(getApplication(), "请安装微信客户端", 10)
				    .show();
			    return;
			}
			// Registers the app id, then sends an auth request with user-info scope and a fixed
			// state string.
			api.registerApp(weixinShareInfo.getAppid());
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "jiaogeniu_login";
			api.sendReq(req);
			break;
		    case 2:
			// Clearing the handler stops onActivityResult from forwarding results to Weibo SSO
			// while QQ login runs.
			if (mSsoHandler != null)
			{
			    mSsoHandler = null;
			}
			// Login starts only without a valid QQ session; with one, the click does nothing.
			if (fanweApp.mQQAuth != null
				&& !fanweApp.mQQAuth.isSessionValid())
			{
			    fanweApp.mTencent.loginWithOEM(MineActivity.this,
				    "all", new BaseUiListener(), "10000144",
				    "10000144", "xxxx");
			}
			break;
		    case 3:
			// Recreates the handler that a previous QQ click set to null.
			if (mSsoHandler == null)
			{
			    if (mAuthInfo != null)
			    {
				mSsoHandler = new SsoHandler(MineActivity.this,
					mAuthInfo);
			    }
			}
			if (mSsoHandler != null)
			{
			    // The SSO result comes back through onActivityResult, then authorizeCallBack, then
			    // AuthListener.
			    mSsoHandler.authorize(new AuthListener());
			}
			break;

		    default:
			break;
		    }
		}
	    });
	    onther_login.addView(l);
	}

    }

    public List<OtherLogin> initMoreLoginList()
    {
	// Type codes 1, 2 and 3 match the click switch; 2 and 3 are also the type strings QQ and Weibo
	// pass to signTask.
	List<OtherLogin> LoginList = new ArrayList<OtherLogin>();
	OtherLogin sign = new OtherLogin();
	sign.setImg(R.drawable.ic_com_sina_weixin_sdk_logo);
	sign.setName("微信登录");
	sign.setType(1);
	LoginList.add(sign);
	sign = new OtherLogin();
	sign.setImg(R.drawable.ic_com_qq_sdk_logo);
	sign.setName("QQ登录");
	sign.setType(2);
	LoginList.add(sign);
	sign = new OtherLogin();
	sign.setImg(R.drawable.ic_com_sina_weibo_sdk_logo);
	sign.setName("微博登录");
	sign.setType(3);
	LoginList.add(sign);
	return LoginList;
    }

    @Override
    public void onClick(View v)
    {
	switch (v.getId())
	{
	case R.id.btn_login:
	    userName = edit_username.getText().toString();
	    pwd = edit_password.getText().toString();
	    // Only exactly empty input is rejected; a value of spaces passes to the server.
	    if (userName.equals(""))
	    {
		FanweMessage msg = new FanweMessage(this);
		msg.alert("信息", "账户不能为空");
		return;
	    }

	    if (pwd.equals(""))
	    {
		FanweMessage msg = new FanweMessage(this);
		msg.alert("信息", "密码不能为空");
		return;
	    }
	    // The task reads the userName and pwd fields set above, not execute parameters.
	    MineTask task = new MineTask();
	    task.execute();
	    break;
	case R.id.register:
	    intent.setClass(this, RegisterActivity.class);
	    startActivity(intent);
	    // Register finishes this screen, while find-password leaves it on the back stack.
	    finish();

	    break;
	case R.id.back:
	    finish();
	    break;
	case R.id.submitText:
	    intent.setClass(this, GetPwdActivity.class);
	    startActivity(intent);
	    break;
	}

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	// Back is handled here and never reaches super: from navigation it relaunches
	// NavigationActivity on tab_user and removes the old instance from MyActivityManager;
	// otherwise it just finishes.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    if (isFromNavigation)
	    {
		intent.setClass(this, NavigationActivity.class);
		intent.putExtra("user_money_format",
			fanweApp.getUser_money_format());
		intent.putExtra("tab_navigation", "tab_user");
		startActivity(intent);
		finish();
		MyActivityManager.getActivityManage().removeActivity(
			NavigationActivity.class);
		return false;
	    }
	    else
	    {
		finish();
		return false;
	    }
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Password login: doInBackground returns STATE_FINISH, STATE_FAIL with error_message, or
     * STATE_ERROR, and onPostExecute turns that into navigation or a toast.
     */
    public class MineTask extends AsyncTask<String, Void, Integer>
    {
	private Dialog dialog;
	private static final int STATE_FINISH = 1;
	private static final int STATE_FAIL = -1;
	private static final int STATE_ERROR = 0;
	private String error_message;

	@Override
	protected void onPreExecute()
	{
	    // currentTask is shared with BaseActivity; a pending task is cancelled before this one
	    // runs.
	    if (currentTask != null)
	    {
		currentTask.cancel(true);
		currentTask = this;
	    }
	    // The dialog is shown only when a network is connected; otherwise it stays null and
	    // onPostExecute skips dismissing it.
	    if (NetworkManager
		    .isNetworkConnected(MineActivity.this.getApplicationContext()))
	    {
		dialog = new FanweMessage(MineActivity.this).showLoading("正在登录...");
	    }
	}

	@Override
	protected Integer doInBackground(String... params)
	{
	    Integer result = STATE_ERROR;
	    JSONObject root = new JSONObject();
	    try
	    {
		root.put("act", "login");
		root.put("email", userName);
		root.put("pwd", pwd);
		// Posts the request JSON as a string to server_url; a null reply leaves the result at
		// STATE_ERROR.
		JSONObject rootValues = JSONReader.readJSON(getApplicationContext(),
			fanweApp.getConfig().getProperty("server_url"),
			root.toString());

		if (rootValues != null)
		{
		    // 1 表示已登录
		    if (rootValues.getInt("user_login_status") == 1)
		    {
			// Stores the parsed integer uid, email, the typed password, name, avatar, the constant
			// 1, mobile, money format and level name.
			fanweApp.setUserInfo(Integer.parseInt(rootValues
				.getString("uid")), rootValues
				.getString("user_email"),
				pwd,
				rootValues.getString("user_name"),
				rootValues.getString("user_avatar"),
				1, rootValues
					.getString("user_mobile"), rootValues
					.getString("user_money_format"),
				rootValues.getString("level_name"));
			result = STATE_FINISH;

		    }
		    else
		    {
			// The server's info text becomes the toast shown for STATE_FAIL.
			error_message = rootValues.getString("info");
			result = STATE_FAIL;
		    }
		}
	    }
	    catch (Exception e)
	    {
		// Any exception, such as a missing key or a non-numeric uid, ends as STATE_ERROR.
		result = STATE_ERROR;
	    }
	    return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
	    if (dialog != null)
	    {
		dialog.dismiss();
	    }
	    if (result == null)
	    {
		Toast.makeText(getApplicationContext(), R.string.net_error,
			Toast.LENGTH_LONG).show();
	    }
	    else
	    {
		switch (result)
		{
		case STATE_FINISH:
		    // After a password login, merchant credentials are cleared and is_user is set to "Y"
		    // before leaving the screen.
		    fanweApp.setMerchant_name("");
		    fanweApp.setMerchant_pwd("");
		    fanweApp.setIs_user("Y");
		    if (isFromNavigation)
		    {
			intent.setClass(MineActivity.this,
				NavigationActivity.class);
			intent.putExtra("user_money_format",
				fanweApp.getUser_money_format());
			intent.putExtra("tab_navigation", "tab_user");
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(
				NavigationActivity.class);
		    }
		    else
		    {
			finish();
		    }

		    break;
		case STATE_ERROR:
		    Toast.makeText(getApplicationContext(), "处理过程发生错误!",
			    Toast.LENGTH_LONG).show();
		    break;
		case STATE_FAIL:
		    Toast.makeText(getApplicationContext(), error_message,
			    Toast.LENGTH_LONG).show();
		    break;
		}
	    }
	}

    }

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     */
    private class AuthListener implements WeiboAuthListener
    {

	@Override
	public void onComplete(Bundle values)
	{
	    // 从 Bundle 中解析 Token
	    Oauth2AccessToken mAccessToken = Oauth2AccessToken
		    .parseAccessToken(values);
	    // A valid token leads to the Weibo profile fetch; an invalid one shows the failure text
	    // plus any code from the bundle.
	    if (mAccessToken != null)
	    {
		if (mAccessToken.isSessionValid())
		{
		    // 获取微博用户信息
		    if (NetworkManager
			    .isNetworkConnected(MineActivity.this.getApplicationContext()))
		    {
			// Sets the activity-level dialog field that mListener dismisses when the profile
			// arrives.
			dialog = new FanweMessage(MineActivity.this)
				.showLoading("正在关联数据中，请稍候...");
		    }
		    mUsersAPI = new UsersAPI(MineActivity.this, fanweApp
			    .getSysCfg().getSina_app_key(), mAccessToken);
		    // The token's uid string is parsed to a long for the users/show call.
		    long uid = Long.parseLong(mAccessToken.getUid());
		    mUsersAPI.show(uid, mListener);

		}
		else
		{
		    String code = values.getString("code");
		    String message = getString(R.string.weibosdk_demo_toast_auth_failed);
		    if (!TextUtils.isEmpty(code))
		    {
			message = message + "\nObtained the code: " + code;
		    }
		    Toast.makeText(MineActivity.this, message, Toast.LENGTH_LONG)
			    .show();
		}
	    }
	}

	@Override
	public void onCancel()
	{
	    Toast.makeText(MineActivity.this,
		    R.string.weibosdk_demo_toast_auth_canceled,
		    Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboException(WeiboException e)
	{
	    Toast.makeText(MineActivity.this,
		    "" + e.getMessage() + "onWeiboException", Toast.LENGTH_SHORT)
		    .show();

	}
    }

    /**
     * 登录回调
     * 
     */
    private class BaseUiListener implements IUiListener
    {

	@Override
	public void onCancel()
	{
	    QQUtils.toastMessage(MineActivity.this, "取消操作");
	    QQUtils.dismissDialog();
	}

	/**
	 * Stores openid and token on mTencent so the later mInfo.getUserInfo call is authorized, then
	 * starts signTask with type "2".
	 */
	protected void doComplete(JSONObject values)
	{
	    try
	    {
		fanweApp.mTencent.setOpenId(values.getString("openid"));
		fanweApp.mTencent.setAccessToken(
			values.getString("access_token"),
			values.getString("expires_in"));
		signTask task = new signTask();
		// Four values are passed, but for type 2 signTask later takes nickname and gender from the
		// QQ profile, not from these values.
		task.execute(values.getString("openid"), "2",
			"qwqwwqw",
			values.toString() + "openid"
				+ fanweApp.mTencent.getOpenId() + "QQtake"
				+ fanweApp.mTencent.getQQToken());
	    }
	    catch (JSONException e)
	    {
		// A missing key here only prints the trace; signTask is not started and the user sees
		// nothing.
		e.printStackTrace();
	    }
	}

	@Override
	public void onComplete(Object response)
	{
	    // The response is cast straight to JSONObject.
	    JSONObject jsonResponse = (JSONObject) response;
	    doComplete(jsonResponse);
	}

	@Override
	public void onError(UiError e)
	{
	    QQUtils.toastMessage(MineActivity.this, "onError: " + e.errorDetail);
	    QQUtils.dismissDialog();
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	super.onActivityResult(requestCode, resultCode, data);
	// Forwards only while a Weibo handler exists; after a QQ click it is null until the Weibo
	// button is pressed again.
	if (mSsoHandler != null)
	{
	    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
    }

    /**
     * Checks whether a third-party id is linked to an account: STATE_FINISH logs in, STATE_SET
     * asks for registration data, STATE_ERROR shows a toast.
     */
    public class signTask extends AsyncTask<String, Void, Integer>
    {
	private Dialog dialog;
	private static final int STATE_ERROR = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_SET = 2;
	String weixin_id;
	int type;
	String name = null;
	String gender = null;

	@Override
	protected void onPreExecute()
	{
	    if (currentTask != null)
	    {
		currentTask.cancel(true);
		currentTask = this;
	    }
	    if (NetworkManager
		    .isNetworkConnected(MineActivity.this.getApplicationContext()))
	    {
		dialog = new FanweMessage(MineActivity.this).showLoading("正在处理数据...");
	    }
	}

	@Override
	protected Integer doInBackground(String... params)
	{
	    Integer result = STATE_ERROR;
	    JSONObject root = new JSONObject();
	    // params[0] is the third-party id and params[1] is the numeric type code as a string.
	    weixin_id = params[0];
	    type = Integer.parseInt(params[1]);
	    // Name and gender are kept only when exactly four values are passed; otherwise they stay
	    // null and are left out of the intent.
	    if (params.length == 4)
	    {
		name = params[2];
		gender = params[3];
	    }

	    try
	    {
		// Only the id and type are sent; name and gender are used locally.
		root.put("act", "login_connect");
		root.put("weixin_id", weixin_id);
		root.put("type", type);
		JSONObject rootValues = JSONReader.readJSON(getApplicationContext(),
			fanweApp.getConfig().getProperty("server_url"),
			root.toString());
		if (rootValues != null)
		{
		    // A return of 1 means the id is linked, and the user is stored with an empty password;
		    // any other value means the id is not linked yet.
		    if (rootValues.getInt("return") == 1)
		    {
			fanweApp.setUserInfo(
				Integer.parseInt(rootValues.getString("uid")),
				rootValues.getString("user_email"),
				"",
				rootValues.getString("user_name"),
				rootValues.getString("user_avatar"),
				1,
				rootValues.getString("user_mobile"),
				rootValues.getString("user_money_format"),
				rootValues.getString("level_name"));
			result = STATE_FINISH;

		    }
		    else
		    {
			result = STATE_SET;
		    }

		}
	    }
	    catch (JSONException e)
	    {
		e.printStackTrace();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }

	    return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
	    if (dialog != null)
	    {
		dialog.dismiss();
	    }
	    if (result == null)
	    {
		Toast.makeText(getApplicationContext(), R.string.net_error,
			Toast.LENGTH_LONG).show();
	    }
	    else
	    {
		switch (result)
		{
		case STATE_FINISH:

		    if (isFromNavigation)
		    {
			// In the navigation branch, merchant credentials are cleared and is_user is set to "Y"
			// before NavigationActivity is restarted on tab_user.
			fanweApp.setMerchant_name("");
			fanweApp.setMerchant_pwd("");
			fanweApp.setIs_user("Y");
			intent = new Intent();
			intent.setClass(MineActivity.this,
				NavigationActivity.class);
			intent.putExtra("user_money_format",
				fanweApp.getUser_money_format());
			intent.putExtra("tab_navigation", "tab_user");
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(
				NavigationActivity.class);
		    }
		    else
		    {
			finish();
		    }
		    break;
		case STATE_ERROR:
		    Toast.makeText(getApplicationContext(), "处理过程发生错误!",
			    Toast.LENGTH_LONG).show();
		    break;
		case STATE_SET:
		    // Type 2 first fetches the QQ profile; type 3 uses the Weibo name and gender kept from
		    // the params; other types do nothing here.
		    switch (type)
		    {
		    case 2:// QQ类型
			mInfo.getUserInfo(new IUiListener()
			{

			    @Override
			    public void onError(UiError e)
			    {
				QQUtils.toastMessage(MineActivity.this,
					"onError: " + e.errorDetail);
				QQUtils.dismissDialog();
			    }

			    @Override
			    public void onComplete(Object response)
			    {
				JSONObject values = (JSONObject) response;
				try
				{
				    intent = new Intent();
				    intent.setClass(MineActivity.this,
					    AddSignLoginInfoActivity.class);
				    intent.putExtra("weixin_id", weixin_id);
				    intent.putExtra("user_name",
					    values.getString("nickname"));
				    intent.putExtra("type", type + "");
				    // Gender coding matches the Weibo path: "女" gives "0", "男" gives "1", anything
				    // else "-1".
				    if (values.getString("gender")
					    .equals("女"))
				    {
					intent.putExtra("gender", "0");
				    }
				    else if (values.getString("gender")
					    .equals("男"))
				    {
					intent.putExtra("gender", "1");
				    }
				    else
				    {
					intent.putExtra("gender", "-1");
				    }
				    startActivity(intent);
				    finish();
				    // The existing NavigationActivity is removed from MyActivityManager once the
				    // registration screen is started.
				    MyActivityManager.getActivityManage()
					    .removeActivity(
						    NavigationActivity.class);
				}
				catch (JSONException e)
				{
				    e.printStackTrace();
				}
			    }

			    @Override
			    public void onCancel()
			    {
				QQUtils.toastMessage(MineActivity.this, "onCancel");
				QQUtils.dismissDialog();
			    }
			});
			break;
		    case 3:
			// The Weibo profile is already known, so registration starts at once with the stored
			// name and gender.
			intent = new Intent();
			intent.setClass(MineActivity.this,
				AddSignLoginInfoActivity.class);
			intent.putExtra("weixin_id", weixin_id);
			intent.putExtra("type", type + "");
			if (name != null)
			{
			    intent.putExtra("user_name", name);
			}
			if (gender != null)
			{
			    intent.putExtra("gender", gender);
			}
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(
				NavigationActivity.class);
			break;
		    }
		    break;
		}
	    }
	}

    }
}
