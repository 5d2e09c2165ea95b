/*
 * Shows the account page: the user name and bound phone number read from fanweApp, plus rows that
 * open the screens for changing the name, phone and password. Each sub-screen is started for a
 * result, and whatever it returns, both labels are re-read from fanweApp. Logging out clears the
 * stored user data. Logout, the back button and the hardware back key all open NavigationActivity
 * on its user tab and then finish this screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;
import com.zalvonix.jiaogeniu.utils.StringUtil;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener
{

	private TextView title, txt_user_name_account, txt_bind_phone;
	private RelativeLayout back;
	private Button logout_btn;

	/**
	 * One Intent is reused for every navigation; each branch sets its own target class, and the
	 * tab extra is added only on the paths that finish this activity.
	 */
	private Intent intent;

	private TableRow row_user_name, row_bind_phone, row_change_password;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);

		init();
	}

	public void init()
	{
		intent = new Intent();

		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		logout_btn = (Button) findViewById(R.id.logout_btn);
		
		row_user_name = (TableRow) findViewById(R.id.row_user_name);
		row_bind_phone = (TableRow) findViewById(R.id.row_bind_phone);
		row_change_password = (TableRow) findViewById(R.id.row_change_password);

		txt_user_name_account = (TextView) findViewById(R.id.txt_user_name_account);
		txt_bind_phone = (TextView) findViewById(R.id.txt_bind_phone);

		title.setText("我的账户");

		txt_user_name_account.setText(fanweApp.getUser_name());
		// The phone number is shown as returned by StringUtil.phoneReplaceStr, not as stored.
		txt_bind_phone.setText(StringUtil.phoneReplaceStr(fanweApp.getMobile()));

		back.setOnClickListener(this);

		logout_btn.setOnClickListener(this);

		row_user_name.setOnClickListener(this);

		row_bind_phone.setOnClickListener(this);

		row_change_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.row_user_name:
				intent.setClass(this, ModifyUserNameActivity.class);
			 	// Request codes 1, 2 and 3 tell the sub-screens apart, though onActivityResult
			 	// does not read them.
			 	this.startActivityForResult(intent, 1); 
				break;

			case R.id.row_bind_phone:
				intent.setClass(this, AlterPhoneNunberActivity.class);
				this.startActivityForResult(intent, 2);
				break;

			case R.id.row_change_password:
				intent.setClass(this, AlterPasswordActivity.class);
				this.startActivityForResult(intent, 3);
				break;

			case R.id.logout_btn:
				{
					// 退出qq登录
					if (fanweApp.mTencent != null && fanweApp.mTencent.isSessionValid())
					{
						fanweApp.mTencent.logout(this);
					}
					
					// Resets to the signed-out state: user id 0 with empty strings, which
					// MyCollectActivity treats as not logged in, plus zeroed score, order count
					// and balance text.
					fanweApp.setUserInfo(0, "", "", "", "", 0);
					fanweApp.setUserScore(String.valueOf(0));
					fanweApp.setOrder_count(0);
					fanweApp.setUser_money_format("￥0");
					// Logout leaves the same way as the back button, so the user tab reopens
					// showing the cleared data.
					intent.setClass(this, NavigationActivity.class);
					intent.putExtra("tab_navigation", "tab_user");
					startActivity(intent);
					finish();
					MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); //再启动清理多余的activity
				}
				break;

			case R.id.back:
				{
					intent.setClass(this, NavigationActivity.class);
					intent.putExtra("tab_navigation", "tab_user");
					startActivity(intent);
					finish();
					MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); //再启动清理多余的activity
				}
				break;

			default:
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Refreshes regardless of requestCode or resultCode, because the name screen writes the
		// new name straight into fanweApp rather than returning it.
		txt_user_name_account.setText(fanweApp.getUser_name());
		txt_bind_phone.setText(StringUtil.phoneReplaceStr(fanweApp.getMobile()));
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// The hardware back key takes the same route as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			intent.setClass(this, NavigationActivity.class);
			intent.putExtra("tab_navigation", "tab_user");
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); //再启动清理多余的activity
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
