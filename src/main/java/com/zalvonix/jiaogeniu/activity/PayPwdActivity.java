/*
 * Payment-password screen. init binds the views and, depending on whether a user id is set, shows
 * either the password rows or a prompt that opens MineActivity for login. Back simply finishes the
 * activity.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

/**
 * 支付密码管理
 */
public class PayPwdActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout back;// 返回按钮
	private TextView title, txt_activity_unlogion_to_login;// 标题
	private TableRow row_modify_pay_pwd, row_find_pay_pwd;
	private RelativeLayout pay_pwd_layout;
	private LinearLayout activity_unlogion_view;// 未登陆时显示的View
	private Intent intent;// 意图

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		init();
	}

	/** 初始化控件 **/
	public void init()
	{
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		pay_pwd_layout = (RelativeLayout) findViewById(R.id.pay_pwd_layout);
		activity_unlogion_view = (LinearLayout) findViewById(R.id.activity_unlogion_view);
		txt_activity_unlogion_to_login = (TextView) 
				findViewById(R.id.txt_activity_unlogion_to_login);
		row_modify_pay_pwd = (TableRow) findViewById(R.id.row_modify_pay_pwd);
		row_find_pay_pwd = (TableRow) findViewById(R.id.row_find_pay_pwd);
		title.setText("支付密码");
		back.setOnClickListener(this);
		row_modify_pay_pwd.setOnClickListener(this);
		row_find_pay_pwd.setOnClickListener(this);
		// A user id of 0 is treated as not logged in.
		if (fanweApp.getUser_id() == 0)
		{
			unlogin();
		} else
		{
			hasData();
		}
	}

	/** 未登陆时显示 **/
	private void unlogin()
	{
		pay_pwd_layout.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.VISIBLE);
		txt_activity_unlogion_to_login.setOnClickListener(this);
	}

	/** 已登陆时显示 **/
	private void hasData()
	{
		pay_pwd_layout.setVisibility(View.VISIBLE);
		activity_unlogion_view.setVisibility(View.GONE);
		// Detaching the listener makes the login prompt clickable only while it is visible.
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}

	/** 点击事件 **/
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			case R.id.txt_activity_unlogion_to_login: // 前往登陆
				intent = new Intent();
				intent.setClass(this, MineActivity.class);
				startActivity(intent);
				// Finishing after starting MineActivity means returning from login does not land
				// back on this logged-out view.
				this.finish();
				break;
		}
	}
}
