/*
 * Shows coupons as list rows with amount, serial, password, usage counts and validity dates.
 * Tapping a row returns that coupon's serial, password and amount to the calling screen under
 * "ecv_sn", "ecv_pwd" and "ecv_money" with result code 2, then finishes the activity.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.Coupon;

import java.util.List;

public class BindCouponListAdapter extends ArrayAdapter<Coupon> {

	/**
	 * Kept from the constructor; getView does not read it.
	 */
	private PullToRefreshListView list;
	private Activity activity;

	public BindCouponListAdapter(Activity act, List<Coupon> coupon,
			PullToRefreshListView list) {
		super(act, 0, coupon);
		this.activity = act;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = activity.getLayoutInflater().inflate(R.layout.coupon_item,
					null);
		}

		final Coupon coupon = getItem(position);
		final LinearLayout ll_voucher_choosed = (LinearLayout) view
				.findViewById(R.id.ll_voucher_choosed);
		TextView txt_voucher_money_value = (TextView) view
				.findViewById(R.id.txt_voucher_money_value);
		TextView txt_voucher_sn = (TextView) view
				.findViewById(R.id.txt_voucher_sn);
		TextView txt_voucher_password = (TextView) view
				.findViewById(R.id.txt_voucher_password);
		TextView txt_voucher_use_count = (TextView) view
				.findViewById(R.id.txt_voucher_use_count);
		TextView txt_voucher_begin_date = (TextView) view
				.findViewById(R.id.txt_voucher_begin_date);
		TextView txt_voucher_end_date = (TextView) view
				.findViewById(R.id.txt_voucher_end_date);

		/** 隐藏已选中标志 */
		ll_voucher_choosed.setVisibility(View.GONE);

		/** 设置数值 */
		txt_voucher_money_value.setText(String.format("%.1f", Double
				.parseDouble(coupon.getMoney())));
		txt_voucher_sn.setText("序列号: " + coupon.getSn());
		txt_voucher_password.setText(coupon.getPassword());
		// For example, a use count of 1 and a limit of 3 show as 已用1次\可用3次, with one backslash
		// between the two parts.
		txt_voucher_use_count.setText("已用" + coupon.getUse_count()
				+ "次\\可用" + coupon.getUse_limit() + "次");
		txt_voucher_begin_date.setText("开始时间: "
				+ coupon.getBegin_time());
		txt_voucher_end_date.setText("有效期至: " + coupon.getEnd_time());

		view.setTag(coupon);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The click handler uses the coupon captured at bind time, so it returns the
				// coupon shown when the row was last bound.
				intent.putExtra("ecv_sn", coupon.getSn());
				intent.putExtra("ecv_pwd", coupon.getPassword());
				intent.putExtra("ecv_money", coupon.getMoney());
				// Result code 2 marks a coupon choice; the address adapters use 1.
				activity.setResult(2, intent);
				activity.finish();
			}

		});
		return view;
	}
}
