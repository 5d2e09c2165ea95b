/*
 * Shows the logged-in user's coupons in a pull-to-refresh list fetched from the server by
 * LoadConponTask. The screen switches between four views set by unlogin, hasData, empty and
 * failed; each shows one panel, hides the others and attaches a click handler only to the link
 * that panel needs, so the reload and login links respond only while visible. init picks the first
 * view from the user id, and the task's result later fills the list or switches to the empty or
 * failed view.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindCouponListAdapter;
import com.zalvonix.jiaogeniu.entity.Coupon;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView title;
	private TextView submitText;
	private Intent intent;
	
	/**
	 * Each successful load replaces this list as a whole, and a reload clears it; every successful
	 * non-empty load builds a new adapter on it.
	 */
	private List<Coupon> mycouponlist;
	private BindCouponListAdapter adapter;
	FHashMap pageInfo;
	private int page = 1;
	/**
	 * 优惠券列表
	 */
	private PullToRefreshListView couponlist;

	/**
	 * 失败显示
	 */
	private LinearLayout refresh_failed_collectList;
	/**
	 * 数据空显示
	 */
	private LinearLayout refresh_empty_collectList;
	/**
	 * 未登录显示
	 */
	private LinearLayout activity_unlogion_view;

	/**
	 * 消息显示
	 */
	private TextView txt_refresh_failed_collectList_reload;
	private TextView txt_activity_unlogion_to_login;
	private Dialog conponDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupon_layout);
		
		
		init();

	}
	public void init() {
		intent = new Intent();
		mycouponlist = new ArrayList<Coupon>();
		refresh_failed_collectList = (LinearLayout) findViewById(R.id.refresh_failed_collectList);
		refresh_empty_collectList = (LinearLayout) findViewById(R.id.refresh_empty_collectList);
		activity_unlogion_view = (LinearLayout) findViewById(R.id.activity_unlogion_view);
		txt_refresh_failed_collectList_reload = (TextView) findViewById(R.id.txt_refresh_failed_collectList_reload);
		txt_activity_unlogion_to_login = (TextView) findViewById(R.id.txt_activity_unlogion_to_login);
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		submitText = (TextView) findViewById(R.id.submitText);
		couponlist = (PullToRefreshListView) findViewById(R.id.couponlist);
		title.setText("我的优惠券");
		submitText.setVisibility(View.GONE);
		back.setOnClickListener(this);
		submitText.setOnClickListener(this);
		// A user id of 0 means nobody is logged in, so no request is made and only the login
		// prompt shows. Otherwise the list view shows at once while the load runs, and the task's
		// result then changes the view.
		if (fanweApp.getUser_id() == 0) {
			unlogin();
		} else {
			new LoadConponTask().execute();
			hasData();
		}

	}
	/**
	 * 未登录显示
	 */
	private void unlogin() {
		couponlist.setVisibility(View.GONE);
		refresh_failed_collectList.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.VISIBLE);
		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(this);
	}
	/**
	 * 显示数据
	 */
	private void hasData() {
		couponlist.setVisibility(View.VISIBLE);
		refresh_failed_collectList.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);
		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}
	/**
	 * 数据空显示
	 */
	private void empty() {
		couponlist.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.VISIBLE);
		refresh_failed_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);
		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}
	/**
	 * 显示失败提示
	 */
	private void failed() {

		couponlist.setVisibility(View.GONE);
		refresh_failed_collectList.setVisibility(View.VISIBLE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);
		txt_refresh_failed_collectList_reload.setOnClickListener(this);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the user to MineActivity and closes this screen.
		case R.id.txt_activity_unlogion_to_login:
			intent.setClass(this, MineActivity.class);
			startActivity(intent);
			finish();
			break;
		// The coupon dialog's confirm and cancel buttons only dismiss it and show a short toast.
		case R.id.ll_dlg_conpon_confirm:
			conponDialog.dismiss();
			Toast.makeText(this, "确定", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_dlg_conpon_cancel:
			conponDialog.dismiss();
			Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			break;
        // A reload starts again from page 1, clears the list and notifies the existing adapter
        // before the new request.
        case R.id.txt_refresh_failed_collectList_reload:
			page = 1;
			mycouponlist.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			new LoadConponTask().execute();
			hasData();
            break;
		case R.id.back:
			finish();
			break;

		case R.id.submitText:
			//临时对话框
			conponDialog = new FanweMessage(this).showCouponDialog("请输入优惠券密码",this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载优惠券列表
	 */
	class LoadConponTask extends AsyncTask<String, Void, Integer> {
		/**
		 * 表示成功
		 */
		private static final int STATE_FINISH = 1;

		/**
		 * 表示数据处理错误
		 */
		private static final int STATE_ERROR = 0;

		private Dialog dialog;

		/**
		 * Posts "couponlist" with the user id and parses the "item" array into a new list through
		 * JSONReader.jsonToListCoupon. A null response, a null or missing "item" value or any
		 * exception returns STATE_ERROR, which shows the failed view with its reload link.
		 */
		@Override
		protected Integer doInBackground(String... arg0) {
			int state;

			// 数据请求JSON
			JSONObject jsonRequest;

			// 构建数据请求内容
			jsonRequest = new JSONObject();
			try {
				jsonRequest.put("act", "couponlist");
				jsonRequest.put("uid", fanweApp.getUser_id());
				// JSON数据对象
				JSONObject resultJSON;
				// 提交数据
				resultJSON = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						jsonRequest.toString(),true);
				if (resultJSON == null) {
					state = STATE_ERROR;
					return state;
				}
				if (resultJSON.isNull("item")) {
					return STATE_ERROR;
				}
				JSONArray itemsArray = resultJSON.getJSONArray("item");

				mycouponlist = JSONReader.jsonToListCoupon(itemsArray);
				return STATE_FINISH;
			} catch (Exception e) {
				e.printStackTrace();
				state = STATE_ERROR;
			}
			return state;
		}

		/**
		 * If currentTask already holds a task, that task is cancelled and this one takes its
		 * place. A loading dialog then opens, and onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			// 取消已有任务
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			dialog = new FanweMessage(CouponActivity.this).showLoading("正在加载优惠券数据...");
		}

		protected void onPostExecute(Integer state) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}

				if (state != null) {
					switch (state) {
					case STATE_FINISH:
						// An empty result shows the empty view, which has no reload link;
						// otherwise a new adapter binds the list to couponlist, which hasData
						// already made visible.
						if (mycouponlist.size() == 0) {
							empty();
						} else {
							adapter = new BindCouponListAdapter(
									CouponActivity.this,
									mycouponlist,
									couponlist);
							couponlist.setAdapter(adapter);
						}
						break;
					case STATE_ERROR:
						failed();
						break;
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.net_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
