/*
 * Shows one order's dishes and a total price, using the order JSON and a delivery fee from the
 * starting intent. The order JSON is read into WaimaiOrder_Detail, whose menu list feeds the
 * adapter and the sum. The fee string is shown as it is and also parsed into the total. Back
 * finishes the screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.OrderAdapter;
import com.zalvonix.jiaogeniu.entity.WaimaiOrder_Detail;
import com.zalvonix.jiaogeniu.entity.Waimai_Order_Menu;
import com.zalvonix.jiaogeniu.utils.Comm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private TextView title;
	private Intent intent;
	private ListView lv_food_list_info, lv_discount_list_info;
	private TextView tv_order_total_value;
	/**
	 * Collects the sum; init runs once per onCreate, so it starts from 0.
	 */
	private double totalPrice = 0.00;
	private TextView fee_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_layout);
		init();
	}

	public void init() {
		intent = getIntent();
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		lv_food_list_info = (ListView) findViewById(R.id.lv_food_list_info);
		lv_discount_list_info = (ListView) findViewById(R.id.lv_discount_list_info);
		tv_order_total_value = (TextView) findViewById(R.id.tv_order_total_value);
		fee_tv = (TextView) findViewById(R.id.fee_tv);

		title.setText("订单详情");
		back.setOnClickListener(this);
		// distributionFee must be a decimal string, since Double.parseDouble reads it again below.
		fee_tv.setText("￥" + intent.getStringExtra("distributionFee"));
		String jsonStr = intent.getStringExtra("orderlist");
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			WaimaiOrder_Detail waimaiOrder = new WaimaiOrder_Detail(json);
			List<Waimai_Order_Menu> list = waimaiOrder.getList_w_o_m();
			OrderAdapter adapter = new OrderAdapter(this, list);
			lv_food_list_info.setAdapter(adapter);
			for (int i = 0; i < list.size(); i++) {
				// Example: 2 × 12.5 plus 1 × 8 gives 33.0; with the fee "5" the total is 38.0,
				// which Comm.round then rounds to 2 places.
				totalPrice += list.get(i).getNums() * list.get(i).getPrice();
			}
			// 加上配送费
			totalPrice += Double.parseDouble(intent.getStringExtra("distributionFee"));
			tv_order_total_value.setText("￥" + Comm.round(totalPrice, 2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
