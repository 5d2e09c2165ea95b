/*
 * Lets a logged-in user change their password. The submit handler requires non-empty old and new
 * passwords and the same new password typed twice, then runs ModifyPasswordTask with the old and
 * new values. The task posts a pwd request for fanweApp's current user id to server_url in the
 * background. When the server's return field is 1, it rewrites the stored user info with the new
 * password before reporting success and closing the screen. Any other outcome shows a failure
 * toast and leaves the screen open.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity {
	private RelativeLayout back;  //返回
	private TextView title;
	private EditText current_password,new_password,again_new_password;  //旧密码。新密码，再次输入新密码
	private Button submit;  //提交按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modify_password);
		back=(RelativeLayout) findViewById(R.id.back);
		title=(TextView) findViewById(R.id.title);
		title.setText("修改密码");
		current_password=(EditText) findViewById(R.id.current_password);
		new_password=(EditText) findViewById(R.id.new_password);
		again_new_password=(EditText) findViewById(R.id.again_new_password);
		submit=(Button) findViewById(R.id.sava);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPassword=current_password.getText().toString();
				String newPassword=new_password.getText().toString();
				// Validation stops at the first failure; the repeat field is never checked on its
				// own because an empty repeat cannot match a non-empty new password.
				if(oldPassword.equals("")){
					Toast.makeText(AlterPasswordActivity.this,"旧密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(newPassword.equals("")){
					Toast.makeText(AlterPasswordActivity.this,"新密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(!newPassword.equals(again_new_password.getText().toString())){
					Toast.makeText(AlterPasswordActivity.this,"两次输入的新密码不同", Toast.LENGTH_LONG).show();
					return;
				}
				// doInBackground takes index 0 as the old password and index 1 as the new one.
				new AlterPasswordActivity.ModifyPasswordTask().execute(oldPassword, newPassword);
				return;
			}
		});
	}

	class ModifyPasswordTask extends AsyncTask<String, String, Integer>{
		private Dialog dialog;
		private String info;

		/**
		 * There are only two outcomes: a server rejection, a null response and a caught exception
		 * all map to STATE_ERROR.
		 */
		private static final int STATE_FINISH=1;
		private static final int STATE_ERROR=0;
		@Override
		protected Integer doInBackground(String... params) {
			String oldPassword=params[0];
			String newPassword=params[1];
			JSONObject json = new JSONObject();
			try {
				json.put("act", "pwd");
				json.put("uid", fanweApp.getUser_id());
				json.put("oldpassword", oldPassword);
				json.put("newpassword",newPassword);
				JSONObject result = JSONReader.readJSON(
						getApplicationContext(), fanweApp.getConfig()
								.getProperty("server_url"), json.toString());
				if (result != null) {
					info = result.getString("info");
					int state = result.getInt("return");
					if (state == 1) {
						// The stored password is replaced only after the server confirms, and the
						// other cached fields are passed back unchanged.
						fanweApp.setUserInfo(fanweApp.getUser_id(), 
								fanweApp.getUser_email(), 
								newPassword, 
								fanweApp.getUser_name(),
								fanweApp.getUser_avatar(),
								fanweApp.getIs_account());
						return STATE_FINISH;
					} else {
						return STATE_ERROR;
					}
				}
			} catch (Exception exception) {
			}
			return STATE_ERROR;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// onPreExecute always creates the dialog, so it can be dismissed here without a null
			// check.
			dialog.dismiss();
			switch (result) {
			// info holds the server's message when a response was parsed; otherwise it is still
			// null when appended.
			case STATE_ERROR:
				Toast.makeText(getApplicationContext(),
						"密码修改失败:" + info, Toast.LENGTH_LONG).show();
				break;
			case STATE_FINISH:
				Toast.makeText(getApplicationContext(),
						"密码修改成功!",Toast.LENGTH_LONG).show();
				
				finish();
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			// Cancels any task held in the shared currentTask field; the field is reassigned only
			// when it was already non-null.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			dialog = new FanweMessage(AlterPasswordActivity.this)
					.showLoading("正在提交，请稍后.....");
			// A cancelable dialog can be closed by the user, but the request keeps running and
			// onPostExecute still calls dismiss.
			dialog.setCancelable(true);
		}
	}
	
}
