/*
 * Shows an order's progress as a timeline of time-stamped steps, read from the Intent extras that
 * start this screen. Cash on delivery uses a three-step layout: created, confirmed by the
 * restaurant, confirmed by the user. Online payment uses a four-step layout that adds a payment
 * step after creation. The status extra decides how many rows of the chosen layout are turned
 * visible and filled with times. The latest step reached gets its icon replaced with
 * img_order_status_detail_last. All fields are filled and used only inside onCreate.
 */
package com.zalvonix.jiaogeniu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

public class ShowOrderStatusActivity extends BaseActivity {
	LinearLayout ll_online_status;
	LinearLayout ll_order_status_01_online;
	LinearLayout ll_order_status_02_online;
	LinearLayout ll_order_status_03_online;
	LinearLayout ll_order_status_04_online;
	TextView order_status_time_01_online;
	TextView order_status_time_02_online;
	TextView order_status_time_03_online;
	TextView order_status_time_04_online;

	ImageView img_order_status_01_online;
	ImageView img_order_status_02_online;
	ImageView img_order_status_03_online;
	ImageView img_order_status_04_online;

	LinearLayout ll_status;
	LinearLayout ll_order_status_01;
	LinearLayout ll_order_status_02;
	LinearLayout ll_order_status_03;

	TextView order_status_time_01;
	TextView order_status_time_02;
	TextView order_status_time_03;

	ImageView img_order_status_01;
	ImageView img_order_status_02;
	ImageView img_order_status_03;

	TextView title;
	RelativeLayout back;

	int ispay;
	int status;
	int paymentMethod;
	String orderCreateTime;
	String payTime;
	String sup_comfrim;
	String user_comfrim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_order_status);

		// If an extra is missing, the defaults apply: paid, newly submitted, and cash on delivery.
		// With no extras at all, the cash layout shows a single created row.
		ispay = getIntent().getIntExtra("ispay", 1);// 0：未支付 1支付
		status = getIntent().getIntExtra("status", 0);// 0 新提交，1：餐厅已确认，3：用户已确认
		paymentMethod = getIntent().getIntExtra("paymentMethod", 0);// 0：货到付款，1：在线支付
		// The four time strings have no default and stay null when their extra is absent.
		orderCreateTime = getIntent().getStringExtra("orderCreateTime");
		sup_comfrim = getIntent().getStringExtra("sup_comfrim");
		user_comfrim = getIntent().getStringExtra("user_comfrim");
		payTime = getIntent().getStringExtra("payTime");

		// 在线支付状态
		ll_online_status = (LinearLayout) findViewById(R.id.ll_online_status);
		ll_order_status_01_online = (LinearLayout) findViewById(R.id.ll_order_status_01_online);
		ll_order_status_02_online = (LinearLayout) findViewById(R.id.ll_order_status_02_online);
		ll_order_status_03_online = (LinearLayout) findViewById(R.id.ll_order_status_03_online);
		ll_order_status_04_online = (LinearLayout) findViewById(R.id.ll_order_status_04_online);

		order_status_time_01_online = (TextView) findViewById(R.id.order_status_time_01_online);
		order_status_time_02_online = (TextView) findViewById(R.id.order_status_time_02_online);
		order_status_time_03_online = (TextView) findViewById(R.id.order_status_time_03_online);
		order_status_time_04_online = (TextView) findViewById(R.id.order_status_time_04_online);

		img_order_status_01_online = (ImageView) findViewById(R.id.img_order_status_01_online);
		img_order_status_02_online = (ImageView) findViewById(R.id.img_order_status_02_online);
		img_order_status_03_online = (ImageView) findViewById(R.id.img_order_status_03_online);
		img_order_status_04_online = (ImageView) findViewById(R.id.img_order_status_04_online);

		// 货到付款状态
		ll_status = (LinearLayout) findViewById(R.id.ll_status);
		ll_order_status_01 = (LinearLayout) findViewById(R.id.ll_order_status_01);
		ll_order_status_02 = (LinearLayout) findViewById(R.id.ll_order_status_02);
		ll_order_status_03 = (LinearLayout) findViewById(R.id.ll_order_status_03);

		order_status_time_01 = (TextView) findViewById(R.id.order_status_time_01);
		order_status_time_02 = (TextView) findViewById(R.id.order_status_time_02);
		order_status_time_03 = (TextView) findViewById(R.id.order_status_time_03);

		img_order_status_01 = (ImageView) findViewById(R.id.img_order_status_01);
		img_order_status_02 = (ImageView) findViewById(R.id.img_order_status_02);
		img_order_status_03 = (ImageView) findViewById(R.id.img_order_status_03);

		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		title.setText("订单状态详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only 0 picks the cash layout; any other paymentMethod value takes the online branch.
		if (paymentMethod == 0) {
			// 货到付款
			ll_status.setVisibility(View.VISIBLE);
			// Example: status 1 shows rows 1 and 2 with the creation and restaurant-confirmation
			// times, and marks row 2 as latest. A status other than 0, 1 or 3 makes the container
			// visible without turning on any row here.
			if (status == 0) {
				ll_order_status_01.setVisibility(View.VISIBLE);
				order_status_time_01.setText(orderCreateTime);
				img_order_status_01.setImageResource(R.drawable.img_order_status_detail_last);
			} else if (status == 1) {
				ll_order_status_01.setVisibility(View.VISIBLE);
				order_status_time_01.setText(orderCreateTime);
				ll_order_status_02.setVisibility(View.VISIBLE);
				order_status_time_02.setText(sup_comfrim);
				img_order_status_02.setImageResource(R.drawable.img_order_status_detail_last);
			} else if (status == 3) {
				ll_order_status_01.setVisibility(View.VISIBLE);
				order_status_time_01.setText(orderCreateTime);
				ll_order_status_02.setVisibility(View.VISIBLE);
				order_status_time_02.setText(sup_comfrim);
				ll_order_status_03.setVisibility(View.VISIBLE);
				order_status_time_03.setText(user_comfrim);
			}
		} else {
			// 在线支付
			ll_online_status.setVisibility(View.VISIBLE);
			if (status == 0) {
				// Status 0 is the only online case that checks ispay. Paid shows the creation and
				// payment rows and marks payment as latest; unpaid shows only the creation row.
				if (ispay == 1) {
					// 已支付
					ll_order_status_01_online.setVisibility(View.VISIBLE);
					order_status_time_01_online.setText(orderCreateTime);
					ll_order_status_02_online.setVisibility(View.VISIBLE);
					order_status_time_02_online.setText(payTime);
					img_order_status_02_online.setImageResource(R.drawable.img_order_status_detail_last);
				} else {
					// 未支付
					ll_order_status_01_online.setVisibility(View.VISIBLE);
					order_status_time_01_online.setText(orderCreateTime);
					img_order_status_01_online.setImageResource(R.drawable.img_order_status_detail_last);
				}
			} else if (status == 1) {
				ll_order_status_01_online.setVisibility(View.VISIBLE);
				order_status_time_01_online.setText(orderCreateTime);
				ll_order_status_02_online.setVisibility(View.VISIBLE);
				order_status_time_02_online.setText(payTime);
				ll_order_status_03_online.setVisibility(View.VISIBLE);
				order_status_time_03_online.setText(sup_comfrim);
				img_order_status_03_online.setImageResource(R.drawable.img_order_status_detail_last);
			} else if (status == 3) {
				ll_order_status_01_online.setVisibility(View.VISIBLE);
				order_status_time_01_online.setText(orderCreateTime);
				ll_order_status_02_online.setVisibility(View.VISIBLE);
				order_status_time_02_online.setText(payTime);
				ll_order_status_03_online.setVisibility(View.VISIBLE);
				order_status_time_03_online.setText(sup_comfrim);
				ll_order_status_04_online.setVisibility(View.VISIBLE);
				order_status_time_04_online.setText(user_comfrim);
			}
		}
	}

}
