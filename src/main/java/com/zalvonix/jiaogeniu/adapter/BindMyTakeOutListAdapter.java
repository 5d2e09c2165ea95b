/*
 * Shows takeaway orders in a list and lets the user act on them. Each row caches its child views
 * in a ViewHolder stored as the row tag. Price, note, location, time and image are filled from the
 * order. Status, payment method, pay flag and evaluation flag decide the status text and which
 * action button shows. Tapping the row opens the order detail, and the buttons open the comment or
 * pay screen. Confirm-received runs changeOrderStateTask, which posts a confirm request to the
 * configured server. On success the task marks the order received, updates the holder, and rebinds
 * the list.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.activity.CommentDetail;
import com.zalvonix.jiaogeniu.activity.MineActivity;
import com.zalvonix.jiaogeniu.activity.MyTakeOutDetailActivity;
import com.zalvonix.jiaogeniu.activity.PayActivity;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.Waimai_Order;
import com.zalvonix.jiaogeniu.utils.BitmapManager;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMyTakeOutListAdapter extends ArrayAdapter<Waimai_Order> {

	private Activity activity;
	/**
	 * Supplies the user id and the server configuration used by the confirm task.
	 */
	FanweApplication fanweApp;

	public BindMyTakeOutListAdapter(Activity activity,
			List<Waimai_Order> objects, FanweApplication fanweApp) {
		super(activity, 0, objects);
		this.activity = activity;
		this.fanweApp = fanweApp;
	}

	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById calls.
	 */
	static class ViewHolder {
		public LinearLayout adapter_order_list_content;
		public TextView txt_orderList_adapter_orderTime;
		public TextView txt_orderList_adapter_status;
		public TextView txt_orderList_adapter_poiName;
		public TextView txt_orderList_adapter_price;
		public TextView txt_delivery_tip;
		public LinearLayout layout_order_status;
		public TextView btn_comment;
		public TextView btn_pay;
		public TextView btn_confirm_received;
		public ImageView img_poi;
		public ImageView img_bubble;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.adapter_order_list, null);
			holder.adapter_order_list_content = (LinearLayout) convertView
					.findViewById(R.id.order_list_content);
			holder.txt_orderList_adapter_orderTime = (TextView) convertView
					.findViewById(R.id.txt_orderList_adapter_orderTime);
			holder.txt_orderList_adapter_status = (TextView) convertView
					.findViewById(R.id.txt_orderList_adapter_status);
			holder.txt_orderList_adapter_poiName = (TextView) convertView
					.findViewById(R.id.txt_orderList_adapter_poiName);
			holder.txt_orderList_adapter_price = (TextView) convertView
					.findViewById(R.id.txt_orderList_adapter_price);
			holder.txt_delivery_tip = (TextView) convertView
					.findViewById(R.id.txt_delivery_tip);
			holder.layout_order_status = ((LinearLayout) convertView
					.findViewById(R.id.layout_order_status));
			holder.btn_comment = (TextView) convertView
					.findViewById(R.id.btn_comment);
			holder.btn_confirm_received = (TextView) convertView
					.findViewById(R.id.btn_confirm_received);
			holder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
			holder.img_poi = (ImageView) convertView.findViewById(R.id.img_poi);
			holder.img_bubble = (ImageView) convertView
					.findViewById(R.id.img_bubble);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Waimai_Order order = getItem(position);

		if (order != null) {
			holder.txt_orderList_adapter_price.setText("￥" + order.getPrice());

			// The note must be non-null because equals is called on it; an empty note shows 无备注.
			if (!order.getDelivery_tip().equals("")) {
				holder.txt_delivery_tip.setText(order.getDelivery_tip());
			} else {
				holder.txt_delivery_tip.setText("无备注");
			}

			holder.txt_orderList_adapter_poiName.setText(order
					.getLocation_name());

			holder.txt_orderList_adapter_orderTime.setText("下单时间: "
					+ order.getCreate_time());

			// The image is requested only when the order has an image value.
			if (order.getImage() != null)
				BitmapManager.getFinalBitmap().display(holder.img_poi,
						order.getImage());

			/**
			 * 订单状态:
			 * 0 未付款(ispay=0)显示"付款"，否则等待商家确认
			 * 1 等待收货，显示"确认收货"
			 * 2 失效订单
			 * 3 已收货，未评价时显示"评价"
			 */

			if (order.getStatus() == 0) {
				// Status 0 with payment method 1 and ispay 0 shows only the pay button. With ispay
				// 1, or with payment method 0, the action bar is hidden and the order shows as
				// awaiting merchant confirmation.
				holder.img_bubble.setVisibility(View.VISIBLE);
				if (order.getPayment_method() == 1) {

					if (order.getIspay() == 0) {
						holder.txt_orderList_adapter_status.setText("等待支付");

						holder.layout_order_status.setVisibility(View.VISIBLE);
						holder.btn_pay.setVisibility(View.VISIBLE);
						holder.btn_confirm_received.setVisibility(View.GONE);
						holder.btn_comment.setVisibility(View.GONE);

					} else if (order.getIspay() == 1) {
						holder.txt_orderList_adapter_status.setText("等待商家确认");
						holder.layout_order_status.setVisibility(View.GONE);

					}
				} else if (order.getPayment_method() == 0) {
					holder.txt_orderList_adapter_status.setText("等待商家确认");
					holder.layout_order_status.setVisibility(View.GONE);
				}

			} else if (order.getStatus() == 1) {
				// Status 1 shows only the confirm-received button.
				holder.txt_orderList_adapter_status.setText("等待收货");
				holder.layout_order_status.setVisibility(View.VISIBLE);
				holder.btn_comment.setVisibility(View.GONE);
				holder.btn_pay.setVisibility(View.GONE);
				holder.img_bubble.setVisibility(View.VISIBLE);
				holder.btn_confirm_received.setVisibility(View.VISIBLE);
			} else if (order.getStatus() == 2) {
				// Status 2 hides both the bubble and the action bar.
				holder.txt_orderList_adapter_status.setText("失效订单");
				holder.img_bubble.setVisibility(View.GONE);
				holder.layout_order_status.setVisibility(View.GONE);
			} else if (order.getStatus() == 3) {
				holder.txt_orderList_adapter_status.setText("已收货");
				holder.img_bubble.setVisibility(View.GONE);
				// A received order shows the comment button only while is_evaluate is 0.
				if (order.getIs_evaluate() == 0) {
					holder.layout_order_status.setVisibility(View.VISIBLE);
					holder.btn_comment.setVisibility(View.VISIBLE);
					holder.btn_pay.setVisibility(View.GONE);
					holder.btn_confirm_received.setVisibility(View.GONE);
				} else
					holder.layout_order_status.setVisibility(View.GONE);
			}

		}

		// Listeners are attached again on every bind so each captures the order currently shown in
		// this row.
		holder.adapter_order_list_content
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								MyTakeOutDetailActivity.class);
						intent.putExtra("waimai_id", order.getId());
						activity.startActivity(intent);
					}
				});

		holder.btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, CommentDetail.class);
				intent.putExtra("supplier_id", order.getSupplier_location_id());
				intent.putExtra("order_id", order.getId());
				intent.putExtra("isFromNavigation", true);
				activity.startActivity(intent);
			}
		});

		holder.btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(activity, PayActivity.class);
				intent.putExtra("waimai_id", order.getId());
				activity.startActivity(intent);
			}
		});

		holder.btn_confirm_received.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A user id of 0 opens MineActivity instead of running the confirm task.
				if (fanweApp.getUser_id() != 0) {
					// The order id is passed as a string and becomes params[0] in doInBackground.
					new changeOrderStateTask(holder, order)
							.execute(order.getId() + "");
				} else {
					activity.startActivity(new Intent(activity,
							MineActivity.class));
				}
			}
		});

		return convertView;
	}

	/**
	 * 确认收货任务
	 */
	public class changeOrderStateTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Holds the server's message for the error toast; it stays empty if the reply carries no
		 * "info".
		 */
		private String info = "";
		/**
		 * Created only when a network is available, so it may still be null when the task ends.
		 */
		private Dialog dialog;
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		ViewHolder holder;
		Waimai_Order order;

		public changeOrderStateTask(ViewHolder holder, Waimai_Order order) {
			this.holder = holder;
			this.order = order;
		}

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject json = new JSONObject();
			// Any exception, null reply, missing "return" or return code other than 1 leaves this
			// error state.
			Integer result = STATE_ERROR;
			try {
				// The confirm request sends act my_order_del with op confirm, the order id and the
				// user id as a string.
				json.put("act", "my_order_del");
				json.put("order_id", params[0]);
				json.put("op", "confirm");
				json.put("uid", fanweApp.getUser_id() + "");

				// Posts the request to the server_url property from the application config.
				JSONObject json2 = JSONReader
						.readJSON(activity.getApplicationContext(), fanweApp
								.getConfig().getProperty("server_url"),
								json.toString(), true);
				if (json2 != null) {
					if (json2.has("info")) {
						info = json2.getString("info");
					}
					if (json2.has("return")) {
						int return_code = json2.getInt("return");
						// Only a return code of 1 counts as a confirmed receipt.
						if (return_code == 1) {
							return STATE_FINISH;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				switch (result) {
				case STATE_ERROR:
					// Shows the server's message, which may be empty.
					Toast.makeText(activity.getApplicationContext(), info,
							Toast.LENGTH_SHORT).show();
					break;
				case STATE_FINISH:
					// The status is written to the shared order object so a later rebind shows it
					// as received, matching the status 3 branch in getView.
					order.setStatus(3);
					holder.txt_orderList_adapter_status.setText("已收货");
					holder.img_bubble.setVisibility(View.GONE);
					if (order.getIs_evaluate() == 0) {
						holder.layout_order_status.setVisibility(View.VISIBLE);
						holder.btn_comment.setVisibility(View.VISIBLE);
						holder.btn_pay.setVisibility(View.GONE);
						holder.btn_confirm_received.setVisibility(View.GONE);
					} else
						holder.layout_order_status.setVisibility(View.GONE);
					// The row may have been recycled for another order meanwhile: rebind the rows.
					notifyDataSetChanged();
					break;
				}
			} else {
				Toast.makeText(activity.getApplicationContext(),
						R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog appears only when connected; the task runs either way.
			if (NetworkManager.isNetworkConnected(activity
					.getApplicationContext())) {
				dialog = new FanweMessage(activity).showLoading("正在处理中...");
			}
		}
	}
}
