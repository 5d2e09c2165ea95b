/*
 * Runs a three-step password reset screen: check that a phone number has an account, request and
 * enter a verification code, then enter a new password twice and submit it with the phone and
 * code. The one `state` field decides what the main button does and which layout rows are shown,
 * and the tasks move it forward or back after the server replies. The code button starts a
 * countdown thread that updates the button through post() and, at the same time, runs a task that
 * requests the code. Each request is a JSON object with act "user_op" and an op value, sent to the
 * configured server_url, and a "return" of 1 counts as success.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class GetPwdActivity extends BaseActivity {
	/** 状态 1 第一次验证手机号，2第一次之后，3重置密码 **/
	int state = 1;
	// Seconds left on the code button countdown. The worker thread decrements it, and the final
	// posted runnable resets it to 60.
	int timeNumber = 60;
	// Keeps the countdown loop running. It turns false on the tick where timeNumber is already 0
	// before the decrement.
	boolean flag = true;
	String title = "";
	Button login, getCode;
	EditText pwdCommit, pwd, phone, getCodeEd;
	TextView title_buzu, top_title;
	RelativeLayout back;
	// 第三步 重置密码
	LinearLayout l3, l4,
	// 第二步 获取验证码
			l5,
			// 第一步 验证手机号是否存在
			l1, l2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd);
		init();

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In step 1 only an empty phone field is rejected, and that check does not trim
				// whitespace.
				switch (state) {
				case 1:
					if (phone.getText().toString().equals("")) {
						Toast.makeText(GetPwdActivity.this, "请填写手机号码", 10)
								.show();
					} else {
						new CheckAccountTask().execute();
					}
					break;
				case 2:
					if (getCodeEd.getText().toString().trim().equals("")) {
						Toast.makeText(GetPwdActivity.this, "验证码不为空", 10)
								.show();
					} else {
						// the server checks the code with the reset request
						state = 3;
						// The typed code stays in getCodeEd and is read again by submitTask.
						l3.setVisibility(View.VISIBLE);
						l4.setVisibility(View.VISIBLE);
						l5.setVisibility(View.GONE);
						login.setText("重置密码");
						title_buzu.setText("第三步：重置密码");
					}
					break;
				case 3:
					if (pwd.getText().toString().trim().equals("")
							|| pwdCommit.getText().toString().trim().equals("")) {
						Toast.makeText(GetPwdActivity.this, "新密码和确认密码均不能为空", 10)
								.show();
					} else {
						// Both fields are compared after trimming, while the request sends the pwd
						// text as typed.
						if (pwd.getText().toString().trim()
								.equals(pwdCommit.getText().toString().trim())) {
							new submitTask().execute();
						} else {
							Toast.makeText(GetPwdActivity.this, "两次密码不一致", 10)
									.show();
						}
					}
					break;
				default:
					break;
				}

			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recomputed on each click. The button cannot be clicked until the reset runnable
				// sets timeNumber back to 60, so this normally starts true.
				if (timeNumber > 0) {
					flag = true;
				} else {
					flag = false;
				}
				// With an empty phone, nothing happens: no countdown and no code request.
				if (!phone.getText().toString().equals("")) {
					getCode.setBackgroundColor(getResources().getColor(R.color.bg_gray));
					getCode.setClickable(false);
					getCode.setText(timeNumber + "秒");
					new Thread(new Runnable() {
						public void run() {
							while (flag) {
								try {
									Thread.sleep(1000);
									// The check reads timeNumber before the decrement, so a
									// countdown starting at 60 runs 61 one-second ticks before the
									// loop exits.
									if (timeNumber > 0) {
										flag = true;
									} else {
										flag = false;
									}
									timeNumber--;
									// Views must be changed on the main thread, so every tick
									// posts its update to the button instead of setting it from
									// this worker thread.
									getCode.post(new Runnable() {
										public void run() {
											getCode.setBackgroundColor(getResources().getColor(R.color.bg_gray));
											getCode.setText("" + timeNumber
													+ "秒");
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Once the loop ends, the button's colour, clickability, label and the
							// 60-second count are restored, again on the main thread.
							getCode.post(new Runnable() {
								@Override
								public void run() {
									getCode.setBackgroundColor(getResources().getColor(R.color.home_head_bg));
									getCode.setClickable(true);
									getCode.setText("重新获取");
									timeNumber = 60;
								}
							});
						}
					}).start();
					// The code request runs alongside the countdown. Neither one waits for the
					// other.
					new getCodeTask().execute();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Must run after setContentView and before the listeners fire, because the listeners and tasks
	// dereference these fields.
	private void init() {
		login = (Button) findViewById(R.id.get_bt);
		pwd = (EditText) findViewById(R.id.get_pwd);
		phone = (EditText) findViewById(R.id.get_pwd_user_phone);
		getCode = (Button) findViewById(R.id.get_pwd_code);
		getCodeEd = (EditText) findViewById(R.id.get_pwd_code_ed);
		pwdCommit = (EditText) findViewById(R.id.get_pwd_commit);
		l3 = (LinearLayout) findViewById(R.id.l3);
		l4 = (LinearLayout) findViewById(R.id.l4);
		l5 = (LinearLayout) findViewById(R.id.l5);
		l1 = (LinearLayout) findViewById(R.id.l1);

		title_buzu = (TextView) findViewById(R.id.title_buzu);
		top_title = (TextView) findViewById(R.id.title);
		top_title.setText("忘记密码");
		back = (RelativeLayout) findViewById(R.id.back);
	}

	// Returns 1 when the server reports return 1, 2 for any other return value, and 0 when the
	// reply is null or an exception is caught.
	class CheckAccountTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... arg0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("act", "user_op");
				jsonObject.put("phone", phone.getText().toString());
				jsonObject.put("op", "check_user");
				JSONObject jsonData = JSONReader
						.readJSON(getApplicationContext(),
								fanweApp.getConfig().getProperty("server_url"),
								jsonObject.toString(), true);
				if (jsonData != null) {
					if (jsonData.getInt("return") == 1) {
						return 1;
					} else {
						return 2;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				// Only result 1 moves the screen to step 2. The other outcomes keep state at 1, so
				// the next tap checks the phone again.
				switch (result) {
				case 0:
					state = 1;
					Toast.makeText(GetPwdActivity.this, "数据处理异常", Toast.LENGTH_LONG).show();
					break;
				case 1:
					l1.setVisibility(View.GONE);
					l3.setVisibility(View.GONE);
					l4.setVisibility(View.GONE);
					l5.setVisibility(View.VISIBLE);
					state = 2;
					title_buzu.setText("第二步：获取验证码");
					break;
				case 2:
					state = 1;
					Toast.makeText(GetPwdActivity.this, "用户不存在,请重新填写", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
			} else {
				state = 1;
				Toast.makeText(GetPwdActivity.this, R.string.net_error, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// If currentTask already holds a task, that task is cancelled and this one is stored
			// in its place.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			super.onPreExecute();
		}
	}

	// Asks the server to send a code to the phone. It has no onPostExecute, so its result value
	// never changes the screen.
	class getCodeTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... arg0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("act", "user_op");
				jsonObject.put("phone", phone.getText().toString());
				jsonObject.put("op", "get_code");
				JSONObject jsonData = JSONReader
						.readJSON(getApplicationContext(),
								fanweApp.getConfig().getProperty("server_url"),
								jsonObject.toString(), true);
				if (jsonData != null && jsonData.getInt("return") == 1) {
					return 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	// Sends the phone, the new password and the trimmed code with op "reset_pwd". The server's
	// info text is kept in `info` for onPostExecute.
	class submitTask extends AsyncTask<String, Void, Integer> {
		private String info;

		@Override
		protected Integer doInBackground(String... arg0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("act", "user_op");
				jsonObject.put("phone", phone.getText().toString());
				jsonObject.put("new_pwd", pwd.getText().toString());
				jsonObject.put("code", getCodeEd.getText().toString().trim());
				jsonObject.put("op", "reset_pwd");
				JSONObject jsonData = JSONReader
						.readJSON(getApplicationContext(),
								fanweApp.getConfig().getProperty("server_url"),
								jsonObject.toString(), true);
				if (jsonData != null && jsonData.getInt("return") == 1) {
					return 1;
				}
				// Any failure reply that has no "info" field falls through to 0, which shows the
				// generic processing error.
				if (jsonData != null && jsonData.has("info")) {
					info = jsonData.getString("info");
					return 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				switch (result) {
				case 0:
					Toast.makeText(GetPwdActivity.this, "数据处理异常", 10).show();
					break;
				case 2:
					// the server refused the code: back to step 2 to type it again
					Toast.makeText(GetPwdActivity.this, info, 10).show();
					state = 2;
					l3.setVisibility(View.GONE);
					l4.setVisibility(View.GONE);
					l5.setVisibility(View.VISIBLE);
					login.setText("下一步");
					title_buzu.setText("第二步：获取验证码");
					break;
				// On success the activity closes, which returns the user to whatever screen opened
				// it.
				case 1:
					Toast.makeText(GetPwdActivity.this, "密码重置成功，请登录", 10)
							.show();
					finish();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(GetPwdActivity.this, R.string.net_error, 10)
						.show();
			}
		}
	}
}
