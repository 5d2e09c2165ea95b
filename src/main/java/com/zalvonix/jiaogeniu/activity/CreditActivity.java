/*
 * Shows the logged-in user's balance. init binds the title bar and the balance text and fills the
 * balance from fanweApp.getUser_money_format(), and the back button finishes the screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

/**
 * 我的余额: the logged-in user's balance as the user centre last loaded it.
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;// 返回
	private TextView title;// 标题
	private TextView tv_credit_left;// 余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_left);
		init();
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		tv_credit_left = (TextView) findViewById(R.id.tv_credit_left);
		back.setOnClickListener(this);

		title.setText("我的余额");
		// The balance is set only here, when the screen is created, so it does not change while
		// the screen stays open.
		tv_credit_left.setText(fanweApp.getUser_money_format());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
