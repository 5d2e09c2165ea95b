/*
 * Lets the user change the mobile number stored for the account. The screen pre-fills the current
 * number. The get-code button sends the number to the server and starts a sixty-second countdown
 * on a worker thread. The submit button checks that the number, the code and the old password are
 * filled in before running ModifyPhoneTask. The click handler and the countdown thread share
 * timeNumber and flag, and every label change is posted back to the button. On a server return of
 * 1, ModifyPhoneTask stores the new number in the user info and closes the screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码界面
 *
 */
@SuppressLint("ShowToast")
public class AlterPhoneNunberActivity extends BaseActivity {

	private RelativeLayout back;
	private TextView title;
	private EditText user_mobile, et_alter_phone_code;
	private Button modify_btn, btn_alter_phone_get_code;
	private EditText old_password;
	/**
	 * Seconds left in the get-code countdown. The worker thread lowers it once per second, and it
	 * is set back to 60 when the countdown ends.
	 */
	int timeNumber = 60;
	/**
	 * Keeps the countdown loop running. It is set from timeNumber before the thread starts and
	 * again on each tick.
	 */
	boolean flag = true;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alterphonenunber);

		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("修改手机");
		user_mobile = (EditText) findViewById(R.id.mobile);
		et_alter_phone_code = (EditText) findViewById(R.id.et_alter_phone_code);
		modify_btn = (Button) findViewById(R.id.modify_btn);
		old_password = (EditText) findViewById(R.id.old_password);
		btn_alter_phone_get_code = (Button) findViewById(R.id.btn_alter_phone_get_code);
		// If no mobile is stored, the field shows a prompt hint instead of being pre-filled.
		if ("".equals(fanweApp.getMobile())) {
			user_mobile.setHint("请输入手机号码！");

		} else {
			user_mobile.setText(fanweApp.getMobile());
		}
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		modify_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPassword = old_password.getText().toString();
				String mobile = user_mobile.getText().toString();

				// The checks run in order, so only the first empty field is reported.
				if (mobile.equals("")) {
					Toast.makeText(getApplicationContext(), "手机号码不能为空", 10)
							.show();
				} else if (et_alter_phone_code.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "验证码不能为空", 10)
							.show();
				} else if (oldPassword.equals("")) {
					Toast.makeText(getApplicationContext(), "旧密码不能为空", 10)
							.show();
				} else {
					ModifyPhoneTask task = new ModifyPhoneTask();
					// the task reads the old password, the code and the mobile number in that order
					task.execute(new String[] { oldPassword,
							et_alter_phone_code.getText().toString(), mobile });
				}
			}
		});

		/** 获得动态码 */
		btn_alter_phone_get_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because timeNumber is reset to 60 after each countdown, flag normally starts out
				// true here.
				if (timeNumber > 0)
					flag = true;
				else
					flag = false;
				// With an empty number field the click does nothing and no code is requested.
				// Otherwise the field is locked and the button disabled until the countdown ends.
				if (!user_mobile.getText().toString().equals("")) {
					user_mobile.setFocusable(false);
					btn_alter_phone_get_code
							.setBackgroundColor(getResources().getColor(R.color.bg_gray));
					btn_alter_phone_get_code.setClickable(false);
					btn_alter_phone_get_code.setText(timeNumber + "秒");
					new Thread(new Runnable() {

						@Override
						public void run() {
							while (flag) {
								try {
									Thread.sleep(1000);
									// flag is taken from the value before the decrement. When the
									// check sees 0, the loop makes one last decrement and post,
									// then exits.
									if (timeNumber > 0)
										flag = true;
									else
										flag = false;
									timeNumber--;
									// The worker thread cannot touch views directly, so each label
									// update is posted to run on the button's UI thread.
									btn_alter_phone_get_code
											.post(new Runnable() {

												@Override
												public void run() {
													btn_alter_phone_get_code
															.setBackgroundColor(getResources().getColor(R.color.bg_gray));
													btn_alter_phone_get_code
															.setText(timeNumber
																	+ "秒");
												}

											});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Once the loop exits, the button gets its normal colour, clickability
							// and retry text back. timeNumber goes back to 60 so the next click
							// starts a full countdown.
							btn_alter_phone_get_code.post(new Runnable() {

								@Override
								public void run() {

									btn_alter_phone_get_code
											.setBackgroundColor(getResources().getColor(R.color.home_head_bg));
									btn_alter_phone_get_code
											.setClickable(true);
									btn_alter_phone_get_code.setText("重新获取");
									timeNumber = 60;

								}
							});
						}
					}).start();
					// The code request runs at the same time as the countdown thread.
					new getCodeTask().execute();
				}
			}
		});
	}

	/**
	 * 修改资料异步任务类
	 * 
	 */
	class ModifyPhoneTask extends AsyncTask<String, String, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private Dialog dialog;
		/**
		 * Server message used in the failure toast. It stays null if no response arrived or an
		 * exception hit before it was read.
		 */
		private String info;

		@Override
		protected Integer doInBackground(String... params) {
			String oldPassword = params[0];
			String code = params[1];
			String mobile = params[2];
			JSONObject requestJson = new JSONObject();

			try {
				requestJson.put("act", "pwd");
				requestJson.put("uid", fanweApp.getUser_id());
				requestJson.put("user_mobile", mobile);
				// the server checks the old password and the code sent to the new number
				requestJson.put("oldpassword", oldPassword);
				requestJson.put("code", code);

				JSONObject responseJson = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						requestJson.toString());

				// A null response, a return other than 1, or any exception all end in STATE_ERROR.
				if (responseJson != null) {
					info = responseJson.getString("info");

					if (responseJson.getInt("return") == 1) {
						// Only the mobile argument changes. Every other user field is passed back
						// with its current value.
						fanweApp.setUserInfo(
								fanweApp.getUser_id(),
								fanweApp.getUser_email(),
								fanweApp.getUser_pwd(),
								fanweApp.getUser_name(),
								fanweApp.getUser_avatar(),
								fanweApp.getIs_account(), mobile,
								fanweApp.getUser_money_format(),
								fanweApp.getLevel_name());
						return STATE_FINISH;
					}
				}
			} catch (Exception e) {
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			if (result != null) {
				switch (result) {
				case STATE_ERROR:
					Toast.makeText(getApplicationContext(),
							"资料修改失败:" + info, Toast.LENGTH_LONG).show();
					break;

				case STATE_FINISH:
					Toast.makeText(getApplicationContext(), "资料修改成功!",
							Toast.LENGTH_LONG).show();
					finish();
					break;

				default:
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			// Shows the loading dialog before the request starts. onPostExecute dismisses it.
			dialog = new FanweMessage(AlterPhoneNunberActivity.this)
					.showLoading("正在提交，请稍后.....");
			// Lets the user dismiss the loading dialog while the request is still pending.
			dialog.setCancelable(true);
		}
	}

	/**
	 * 获得动态码
	 * 
	 * 
	 */
	class getCodeTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			JSONObject requestJson = new JSONObject();
			try {
				requestJson.put("act", "user_op");
				// Sends the number currently in the field, which the click handler has already
				// made non-focusable.
				requestJson.put("phone", user_mobile.getText().toString());
				requestJson.put("op", "get_code");
				JSONObject responseJson = JSONReader.readJSON(
						getApplicationContext(), fanweApp.getConfig()
								.getProperty("server_url"),
						requestJson.toString(), true);
				if (responseJson != null) {
					if (responseJson.getInt("return") == 1) {
						return 1;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 0 stands for any failure: no response, a return other than 1, or an exception.
			return 0;
		}
	}

}
