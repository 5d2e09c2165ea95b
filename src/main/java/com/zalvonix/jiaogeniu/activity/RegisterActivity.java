/*
 * Registration screen that collects a phone number, an SMS verification code and a password typed
 * twice, then registers the account through the app's JSON server endpoint. onClick routes every
 * click. The get-code button starts a 60-second countdown thread on the button and runs
 * getCodeTask. The sign-up button validates the form and runs RegisterTask. The form text is
 * copied into the phone, pwd, pwd2 and verify fields on the UI thread before RegisterTask reads
 * them in the background, and a successful registration stores the returned user in fanweApp and
 * closes the screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Seconds left on the get-code countdown; the countdown thread decrements it and its final UI
	 * post puts it back to 60.
	 */
	int timeNumber = 60;
	/**
	 * Loop condition of the countdown thread, written both by the click handler and by the thread
	 * itself.
	 */
	boolean flag = true;
	// 标题
	private TextView title;
	private CheckBox user_agreement_checkbox;
	private EditText phone_edit;
	private EditText verify_code_edit;
	private EditText password_edit;
	private EditText password_confirm_edit;
	private Button signup_button;
	private Intent intent;
	/**
	 * Snapshots of the form taken when sign-up is pressed; RegisterTask builds its request from
	 * these rather than from the views.
	 */
	private String phone;
	private String pwd;
	private String pwd2;
	private String verify;
	private Button get_code_button;
	// 返回
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init()
	{
		intent = getIntent();
		back = (RelativeLayout) findViewById(R.id.back);
		get_code_button = (Button) findViewById(R.id.get_code_button);
		signup_button = (Button) findViewById(R.id.signup_button);
		user_agreement_checkbox = (CheckBox) findViewById(R.id.user_agreement_checkbox);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		password_confirm_edit = (EditText) findViewById(R.id.password_confirm_edit);
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");

		// The activity is the one listener for all three views, and onClick tells them apart by
		// view id.
		back.setOnClickListener(this);
		get_code_button.setOnClickListener(this);
		signup_button.setOnClickListener(this);
	}

	/**
	 * 注册页的点击监听
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.signup_button:
			verify = verify_code_edit.getText().toString();
			phone = phone_edit.getText().toString();
			pwd = password_edit.getText().toString();
			pwd2 = password_confirm_edit.getText().toString();
			// Checks run in this order and each failure shows one alert and breaks out of the
			// switch, so only the first problem is reported; an empty phone with mismatched
			// passwords reports only the phone.
			if (phone.equals(""))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "手机号码不能为空");
				break;
			}
			if (verify.equals(""))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "验证码不能为空");
				break;
			}
			if (pwd.equals(""))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "密码不能为空");
				break;
			}
			if (pwd2.equals(""))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "再次输入密码不能为空");
				break;
			}
			if (!pwd.equals(pwd2))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "2次密码输入不一致");
				break;
			}
			if (!user_agreement_checkbox.isChecked())
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "未同意协议不能注册");
				break;
			}

			// A fresh task on every press, since an AsyncTask instance can execute only once.
			RegisterTask task = new RegisterTask();
			task.execute();

			break;
		case R.id.get_code_button:

			if (phone_edit.getText().toString().equals(""))
			{
				new FanweMessage(RegisterActivity.this).alert("信息", "手机号码不能为空");
				break;
			}
			// After a code is requested the phone field can no longer take focus, so the number
			// sent for the code stays in place.
			phone_edit.setFocusable(false);
			if (timeNumber > 0)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}

			if (!phone_edit.getText().toString().equals(""))
			{
				// Greys out and disables the button for the countdown; only the post after the
				// loop re-enables it.
				get_code_button.setBackgroundColor(getResources().getColor(R.color.bg_gray));
				get_code_button.setClickable(false);
				get_code_button.setText(timeNumber + "秒");
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						// Each pass sleeps one second, decides whether to continue from the value
						// before decrementing, then decrements and posts the new label; from 60
						// the label steps 59, 58 and so on, and the loop stops on the pass that
						// finds timeNumber at 0.
						while (flag)
						{
							// 让新线程停1秒
							try
							{
								Thread.sleep(1000);
								// 判断时间
								if (timeNumber > 0)
								{
									flag = true;
								}
								else
								{
									flag = false;
								}
								timeNumber--;
								// View changes are posted to the UI thread because this loop runs
								// on a plain Thread.
								get_code_button.post(new Runnable()
								{
									@Override
									public void run()
									{
										get_code_button.setBackgroundColor(getResources().getColor(R.color.bg_gray));
										get_code_button.setText(timeNumber + "秒");
									}
								});
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						// Restores the normal colour, re-enables the button with a retry label and
						// resets timeNumber to 60 so the next press starts a full countdown.
						get_code_button.post(new Runnable()
						{
							@Override
							public void run()
							{
								get_code_button.setBackgroundColor(getResources().getColor(R.color.home_head_bg));
								get_code_button.setClickable(true);
								get_code_button.setText("重新获取");
								timeNumber = 60;
							}
						});
					}
				}).start();
				// Sent alongside the countdown; the countdown runs whatever the request's outcome.
				getCodeTask getCodeTask = new getCodeTask();
				getCodeTask.execute();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 获取验证码的AsyncTask
	 */
	class getCodeTask extends AsyncTask<String, Void, Integer>
	{

		@Override
		protected Integer doInBackground(String... params)
		{
			JSONObject json = new JSONObject();
			try
			{
				json.put("act", "user_op");
				json.put("phone", phone_edit.getText().toString());
				json.put("op", "get_code");

				JSONObject result = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"), json.toString(), true);
				// Yields 1 only when a response arrives with return equal to 1; a null response, a
				// missing field or any exception gives 0.
				if (null != result && result.getInt("return") == 1)
				{
					return 1;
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
			return 0;
		}
	}

	/**
	 * 注册的AsyncTask
	 * 
	 */
	public class RegisterTask extends AsyncTask<String, Void, Integer>
	{
		/**
		 * STATE_FINISH is for return equal to 1, STATE_FAIL for any other return value (the
		 * server's info text is kept for display), and STATE_ERROR for no response or an
		 * exception.
		 */
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_FAIL = -1;
		private JSONObject jsonObject;
		private String info;
		private Dialog dialog;

		@Override
		protected Integer doInBackground(String... params)
		{
			// 创建请求参数
			JSONObject json = new JSONObject();
			Integer reslut;
			try
			{
				json.put("act", "register");
				json.put("email", "");
				json.put("password", pwd);
				// The user name is the current time in milliseconds as a string.
				json.put("user_name", "" + System.currentTimeMillis());
				json.put("phone", phone);
				// the server checks the code sent to the phone
				json.put("code", verify);
				json.put("gender", "1");
				jsonObject = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"), json.toString(), false);
				if (jsonObject != null)
				{
					// info is read before return, so a response without info ends as STATE_ERROR
					// even when return is 1.
					info = jsonObject.getString("info");
					if (jsonObject.getInt("return") == 1)
					{
						reslut = STATE_FINISH;
					}
					else
					{
						
						reslut = STATE_FAIL;
					}

				}
				else
				{
					reslut = STATE_ERROR;
				}
			}
			catch (Exception e)
			{
				reslut = STATE_ERROR;
			}
			return reslut;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			try
			{
				// The loading dialog exists only if onPreExecute found a network connection.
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
						// Needs uid, user_email, user_name and user_avatar in the response; if one
						// is missing, the JSONException is only printed and the screen stays open.
						fanweApp.setUserInfo(jsonObject.getInt("uid"),
								jsonObject.getString("user_email"), pwd, jsonObject.getString("user_name"), jsonObject.getString("user_avatar"), 1, phone, "", "");
						finish();
						break;
					case STATE_FAIL:
						Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
						break;
					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute()
		{
			// If a task is already held in currentTask, it is cancelled and this task takes its
			// place; a null currentTask is left null.
			if (currentTask != null)
			{
				currentTask.cancel(true);
				currentTask = this;
			}
			/* 判断有无网络 */
			if (NetworkManager.isNetworkConnected(getApplicationContext()))
			{
				dialog = new FanweMessage(RegisterActivity.this).showLoading("正在注册，请稍侯...");
			}
		}
	}

}
