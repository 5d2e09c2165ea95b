/*
 * Finishes registering an account whose third-party identity (weixin_id, gender, type), an
 * optional prefilled user name and an optional notice arrive as Intent extras. onClick checks the
 * typed fields in a fixed order and passes them, with those extras, to SubmitTast, which posts a
 * register request to the configured server_url on a background thread. On success onPostExecute
 * stores the returned account in fanweApp and opens NavigationActivity on the user tab. The back
 * key and the back button both log out a valid mTencent session and go to the same tab without
 * registering.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class AddSignLoginInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText user_name_edit;
	private EditText phone_edit;
	private EditText password_edit;
	private EditText password_confirm_edit;
	private RelativeLayout back;
	private Button signup_button;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sign_login_info);
		init();
	}

	public void init() {
		
		back = (RelativeLayout) findViewById(R.id.back);
		signup_button = (Button) findViewById(R.id.signup_button);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		password_confirm_edit = (EditText) findViewById(R.id.password_confirm_edit);
		title = (TextView) findViewById(R.id.title);
		title.setText("完善资料");
		// The user name is prefilled only when the launching Intent carried one; otherwise the
		// field keeps whatever the layout gives it.
		if (getIntent().getStringExtra("user_name") != null) {
			user_name_edit.setText(getIntent().getStringExtra("user_name"));
		}
		// A non-null msg extra is shown once as an informational dialog with a single dismiss
		// button and no action attached.
		if (getIntent().getStringExtra("msg") != null) {
			new AlertDialog.Builder(this)
					.setTitle("信息")
					.setMessage(getIntent().getStringExtra("msg"))
					.setNegativeButton("知道了", null)
					.create()
					.show();
		}
		back.setOnClickListener(this);
		signup_button.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key takes the exit path, but super.onKeyDown still runs afterwards for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The null check covers the case where no Tencent client exists; a session is logged
			// out only while it is still valid.
			if (fanweApp.mTencent != null) {
				if (fanweApp.mTencent.isSessionValid()) {
					fanweApp.mTencent.logout(this);
				}
			}
			Intent intent = new Intent();
			intent.setClass(AddSignLoginInfoActivity.this,
					NavigationActivity.class);
			intent.putExtra("user_money_format",
					fanweApp.getUser_money_format());
			intent.putExtra("tab_navigation", "tab_user");
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signup_button:
			// The checks run top to bottom and stop at the first failure, so only one toast
			// appears: empty phone, then user name, then password, then confirmation, then a
			// mismatch.
			if (phone_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", 10)
						.show();
			} else if (user_name_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "用户名不能为空", 10).show();
			} else if (password_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "密码不能为空", 10).show();
			} else if (password_confirm_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "再次输入密码不能为空", 10)
						.show();
			} else if (!password_edit.getText().toString()
					.equals(password_confirm_edit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "2次密码输入不一致", 10)
						.show();
			} else {
				// The argument order is fixed: doInBackground reads index 0 as phone, 1 as user
				// name, 2 as password, 3 as weixin_id, 4 as gender and 5 as type, so reordering
				// here would send values under the wrong keys.
				new SubmitTast().execute(phone_edit.getText().toString(),
						user_name_edit.getText().toString(), password_edit
								.getText().toString(), getIntent()
								.getStringExtra("weixin_id"), getIntent()
								.getStringExtra("gender"), getIntent()
								.getStringExtra("type"));
			}
			break;
		// Same exit path as the back key in onKeyDown.
		case R.id.back:
			if (fanweApp.mTencent != null) {
				if (fanweApp.mTencent.isSessionValid()) {
					fanweApp.mTencent.logout(this);
				}
			}
			Intent intent = new Intent();
			intent.setClass(AddSignLoginInfoActivity.this,
					NavigationActivity.class);
			intent.putExtra("user_money_format",
					fanweApp.getUser_money_format());
			intent.putExtra("tab_navigation", "tab_user");
			startActivity(intent);
			finish();
			break;
		}
	}

	public class SubmitTast extends AsyncTask<String, Void, Integer> {
		private Dialog dialog;
		private String info;
		private JSONObject jsonObject;
		/**
		 * Outcomes: 1 when the server's return field is 1, -1 when it answered with any other
		 * value, and 0 when there was no response or reading it threw.
		 */
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_FAIL = -1;

		/**
		 * Kept from the inputs so onPostExecute can store the password and phone, which are not
		 * read back from the response.
		 */
		String pwd;
		String phone;

		@Override
		protected Integer doInBackground(String... paramsA) {
			JSONObject params = new JSONObject();
			pwd = paramsA[2];
			phone = paramsA[0];
			try {
				params.put("act", "register");
				// The email is always sent empty, so the account is identified by phone and user
				// name.
				params.put("email", "");
				params.put("phone", paramsA[0]);
				params.put("user_name", paramsA[1]);
				params.put("password", paramsA[2]);
				params.put("weixin_id", paramsA[3]);
				params.put("gender", paramsA[4]);
				params.put("type", paramsA[5]);
				jsonObject = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						params.toString(), false);
				// A null response falls through to STATE_ERROR, as does any swallowed exception,
				// for example a response missing the info or return key.
				if (jsonObject != null) {
					info = jsonObject.getString("info");
					int state = jsonObject.getInt("return");
					// Example: {"return":0,"info":"..."} yields STATE_FAIL, and that info text
					// becomes the toast in onPostExecute.
					if (state == 1) {
						return STATE_FINISH;
					} else {
						return STATE_FAIL;
					}
				}
			} catch (Exception e) {
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// dialog stays null when onPreExecute found no network, hence the check.
				if (dialog != null)
					dialog.dismiss();
				if (result == null) {
					Toast.makeText(getApplicationContext(), R.string.net_error,
							Toast.LENGTH_LONG).show();
				} else {
					switch (result) {

					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_LONG)
								.show();
						break;
					case STATE_FAIL:
						Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
						break;
					case STATE_FINISH:
						// Reads uid, user_email, user_name and user_avatar from the saved
						// response; if any key is missing, the exception is swallowed and no
						// navigation happens.
						fanweApp.setUserInfo(jsonObject.getInt("uid"),// 用户ID
								jsonObject.getString("user_email"), pwd,// 密码
								jsonObject.getString("user_name"),// 用户名
								jsonObject.getString("user_avatar"), 1,
								phone, "", "");
						// Clears the merchant credentials so that only the user login is active.
						fanweApp.setMerchant_name("");
						fanweApp.setMerchant_pwd("");
						fanweApp.setIs_user("Y");// 如果是用户登录成功，则把是否为用户的状态设为Y;
						Intent intent = new Intent();
						intent.setClass(AddSignLoginInfoActivity.this,
								NavigationActivity.class);
						intent.putExtra("user_money_format",
								fanweApp.getUser_money_format());
						intent.putExtra("tab_navigation", "tab_user");
						intent.putExtra("hasMineActivity", true);
						startActivity(intent);
						finish();
						MyActivityManager.getActivityManage().removeActivity(
								NavigationActivity.class);
						break;

					}
				}
			} catch (Exception ex) {
			}
		}

		@Override
		protected void onPreExecute() {
			// Cancels a task already held in the shared currentTask field before this one starts;
			// the field is reassigned only when it was already non-null.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			// Without a connection no loading dialog is shown, but returning here does not stop
			// the task, so doInBackground still runs.
			if (NetworkManager
					.isNetworkConnected(getApplicationContext()) == false)
				return;
			dialog = new FanweMessage(AddSignLoginInfoActivity.this)
					.showLoading("正在关联数据，请稍侯...");
		}
	}
}
