/*
 * Lets the signed-in user change their user name. The edit box starts with the name held in
 * fanweApp. Submitting a non-empty value runs ModifyUserNameTask, which posts it to the configured
 * server_url. On a return code of 1 the task stores the new name in fanweApp, shows a success
 * toast and closes the screen; otherwise it shows a failure toast carrying the server's info text.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout back;
	private TextView title;

	private EditText user_name;
	private Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modify_user_name);
		
		init();
	}
	
	public void init()
	{
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		
		user_name = (EditText) findViewById(R.id.user_name);
		submit = (Button) findViewById(R.id.alter);
		
		title.setText("修改用户名");
		
		user_name.setText(fanweApp.getUser_name());
		
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
				
			case R.id.alter:
				String name = user_name.getText().toString();
				
				// Only the exact empty string is rejected; a name made only of spaces passes and
				// is sent as typed.
				if (name.equals(""))
				{
					Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				
				new ModifyUserNameTask().execute(name);
				break;
				
			default:
		}
	}
	
	/**
	 * Runs the request off the main thread and hands STATE_FINISH or STATE_ERROR to onPostExecute,
	 * which hides the loading dialog and picks the toast to show.
	 */
	class ModifyUserNameTask extends AsyncTask<String, String, Integer>
	{
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		
		private Dialog dialog;
		/**
		 * Server message used in the failure toast; it stays unset when no reply arrives or
		 * parsing throws before it is read.
		 */
		private String info;
		
		@Override
		protected void onPreExecute()
		{
			// Any recorded task is cancelled and replaced by this one.
			if (currentTask != null)
			{
				currentTask.cancel(true);
			}
			currentTask = this;
			
			dialog = new FanweMessage(ModifyUserNameActivity.this).showLoading("正在提交，请稍后.....");
			// The user can dismiss the dialog, but that does not cancel the request; onPostExecute
			// still dismisses it and reports the result.
			dialog.setCancelable(true);
		}
		
		@Override
		protected Integer doInBackground(String... params)
		{
			String newName = params[0];
			
			JSONObject out = new JSONObject();
			try
			{
				out.put("act", "pwd");
				out.put("uid", fanweApp.getUser_id());
				out.put("user_name", newName);
				JSONObject rootObject = JSONReader.readJSON(getApplicationContext(), fanweApp.getConfig().getProperty("server_url"), out.toString());
				if (rootObject != null)
				{
					// info is read before the return code is checked, so a failing reply still
					// supplies its message to the toast.
					info = rootObject.getString("info");

					if (rootObject.getInt("return") == 1)
					{
						// Re-saves every user field unchanged except the name, so screens that
						// read fanweApp see the new name.
						fanweApp.setUserInfo(fanweApp.getUser_id(), fanweApp.getUser_email(), fanweApp.getUser_pwd(), newName, fanweApp.getUser_avatar(), fanweApp.getIs_account());
						return STATE_FINISH;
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
			
			return STATE_ERROR;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			dialog.dismiss();
			
			switch (result)
			{
				case STATE_ERROR:
					Toast.makeText(getApplicationContext(), "用户名修改失败:" + info, Toast.LENGTH_LONG).show();
					break;
					
				case STATE_FINISH:
					Toast.makeText(getApplicationContext(), "用户名修改成功!", Toast.LENGTH_LONG).show();
					finish();
					break;
					
				default:
			}
		}
		
	}
	
}
