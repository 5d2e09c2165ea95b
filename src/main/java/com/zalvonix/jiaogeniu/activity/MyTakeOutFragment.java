/*
 * Shows the logged-in user's takeaway orders, page by page, in a pull-to-refresh list. It switches
 * between four states: the list, a load-failed panel, an empty panel and a not-logged-in panel.
 * onCreateView binds the views through loadingList, which picks the first state from the stored
 * user id, then starts a loadDataTask. Each task posts act, uid and the current page to the
 * configured server URL and stores page_total. Back on the UI thread it appends the rows to the
 * shared list and picks a state. The page field is shared by the pull handlers and the task, so
 * they must set it before each execute.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindMyTakeOutListAdapter;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.Waimai_Order;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category 我的外卖
 */
@SuppressLint({ "ValidFragment", "ShowToast" })
public class MyTakeOutFragment extends Fragment implements View.OnClickListener {

	private Activity mActiviy;
	private PullToRefreshListView listView;
	private int page = 1;// 当前页
	private int page_total;// 页总数
	private LinearLayout refresh_failed_orderList;
	private LinearLayout refresh_empty_orderList;
	private LinearLayout activity_unlogion_view;
	private TextView txt_refresh_failed_orderList_reload;
	private TextView txt_refreshEmpty_orderList_to_poiList;
	private TextView txt_activity_unlogion_to_login;
	private ArrayList<Waimai_Order> list;
	private BindMyTakeOutListAdapter adapter;
	private FanweApplication fanweApp;

	// Package-level constructor used when the host builds its pager; it sets the activity and
	// application up front, and onAttach sets the same two fields again later.
	MyTakeOutFragment(Activity activiy) {
		mActiviy = activiy;
		fanweApp = ((FanweApplication) mActiviy.getApplication());
	}

	// Android makes the fragment again by this constructor when it recreates the activity; onAttach
	// then gives it the activity.
	public MyTakeOutFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActiviy = activity;
		fanweApp = (FanweApplication) mActiviy.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mytakeout, container, false);
		// Views, list and adapter must exist before the task runs, because onPostExecute touches
		// all of them. The task starts even when no user id is stored, so its result can switch
		// the state again.
		loadingList(rootView);
		new loadDataTask().execute();
		return rootView;
	}

	void loadingList(View rootView) {

		refresh_failed_orderList = (LinearLayout) rootView
				.findViewById(R.id.refresh_failed_orderList);
		refresh_empty_orderList = (LinearLayout) rootView
				.findViewById(R.id.refresh_empty_orderList);
		activity_unlogion_view = (LinearLayout) rootView
				.findViewById(R.id.activity_unlogion_view);
		txt_refresh_failed_orderList_reload = (TextView) rootView
				.findViewById(R.id.txt_refresh_failed_orderList_reload);
		txt_refreshEmpty_orderList_to_poiList = (TextView) rootView
				.findViewById(R.id.txt_refreshEmpty_orderList_to_poiList);
		txt_activity_unlogion_to_login = (TextView) rootView
				.findViewById(R.id.txt_activity_unlogion_to_login);
		// This same list object goes to the adapter. Later code only changes it in place and then
		// calls notifyDataSetChanged, so the rows stay in step.
		list = new ArrayList<Waimai_Order>();
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// BOTH turns on pull-down for a reload from page 1 and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BindMyTakeOutListAdapter(mActiviy, list, fanweApp);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down must reset the page and clear the list, because each load appends to
				// list. Without the clear, page 1 would be added again after the old rows.
				page = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				new loadDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page_total comes from the last successful load and stays 0 before one, so
				// pull-up then only shows the toast. Example: with page_total 3, pull-ups load
				// pages 2 and 3, and the next pull-up toasts.
				if (page < page_total) {
					page += 1;
					new loadDataTask().execute();
				} else {
					Toast.makeText(mActiviy, "已经是最后一页了", Toast.LENGTH_LONG).show();
					// No task runs on this branch, so the pull indicator has to be stopped here.
					listView.onRefreshComplete();
				}
			}
		});
		// 根据用户是否登录 显示视图
		if (fanweApp.getUser_id() == 0) {
			unlogin();// 未登录，显示未登录视图
		} else {
			hasData();// 默认跳转到当前页面，然后再访问服务器，最后根据[并判断]返回值更新视图
		}

	}

	// -------------------有数据---------------
	private void hasData() {
		// List state: every panel is hidden and all three panel buttons lose this listener, so a
		// hidden button cannot fire onClick.
		listView.setVisibility(View.VISIBLE);
		refresh_failed_orderList.setVisibility(View.GONE);
		refresh_empty_orderList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);
		txt_refresh_failed_orderList_reload.setOnClickListener(null);
		txt_refreshEmpty_orderList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}

	// -------------------未登录---------------
	private void unlogin() {
		listView.setVisibility(View.GONE);
		refresh_failed_orderList.setVisibility(View.GONE);
		refresh_empty_orderList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.VISIBLE);

		txt_refresh_failed_orderList_reload.setOnClickListener(null);
		txt_refreshEmpty_orderList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(this);

	}

	// --------------空数据-----------------
	private void empty() {
		listView.setVisibility(View.GONE);
		refresh_empty_orderList.setVisibility(View.VISIBLE);
		refresh_failed_orderList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);

		txt_refresh_failed_orderList_reload.setOnClickListener(null);
		txt_refreshEmpty_orderList_to_poiList.setOnClickListener(this);
		txt_activity_unlogion_to_login.setOnClickListener(null);

	}

	// ------------刷新失败-------------------
	private void failed() {
		listView.setVisibility(View.GONE);
		refresh_failed_orderList.setVisibility(View.VISIBLE);
		refresh_empty_orderList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);

		txt_refresh_failed_orderList_reload.setOnClickListener(this);
		txt_refreshEmpty_orderList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.txt_refresh_failed_orderList_reload:
			// ---------刷新失败--------------------------
			page = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			hasData();
			new loadDataTask().execute();

			break;
		case R.id.txt_refreshEmpty_orderList_to_poiList:
			// ---------登录了没有数据-------------
			intent.setClass(mActiviy, NavigationActivity.class);
			// NavigationActivity.setData reads this extra to choose its first page; "tab_takeout"
			// selects page 0.
			intent.putExtra("tab_navigation", "tab_takeout");
			startActivity(intent);
			mActiviy.finish();
			MyActivityManager.getActivityManage().removeActivity(
					NavigationActivity.class);
			break;
		case R.id.txt_activity_unlogion_to_login:
			// ------未登录------------------
			intent.setClass(mActiviy, MineActivity.class);
			intent.putExtra("isFromNavigation", true);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// Result codes: STATE_FAIL means the server reports no login. STATE_ERROR covers a null
	// response or a missing item array. STATE_FINISH means the item array was read. Rows are read
	// for the page value at call time and appended to the fragment's list on the UI thread.
	public class loadDataTask extends AsyncTask<String, Void, Integer> {

		private static final int STATE_FAIL = -1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;

		private Dialog dialog;
		/**
		 * A per-task buffer filled on the background thread. It is copied into list only in
		 * onPostExecute, so the adapter's list changes only on the UI thread.
		 */
		private ArrayList<Waimai_Order> rows = new ArrayList<Waimai_Order>();

		@Override
		protected Integer doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("act", "my_takeaway_order_list");
				jsonObj.put("uid", fanweApp.getUser_id());
				// page is read when the task runs; pull-up has already raised it and pull-down has
				// already reset it to 1.
				jsonObj.put("page", page);

				JSONObject json = JSONReader.readJSON(mActiviy,
						fanweApp.getConfig().getProperty("server_url"),
						jsonObj.toString(), true);
				if (json != null) {
					// A missing key makes getInt throw a JSONException, which the catch below
					// turns into STATE_ERROR.
					if (json.getInt("user_login_status") == 0)// 判断用户是否登录
						return STATE_FAIL;
					JSONObject pageJson = json.getJSONObject("page");
					page_total = pageJson.getInt("page_total");
					JSONArray array = json.getJSONArray("item");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							// One bad element throws and the whole page becomes STATE_ERROR. The
							// rows already buffered are dropped, since only STATE_FINISH copies
							// them.
							Waimai_Order item = new Waimai_Order(
									array.getJSONObject(i));
							rows.add(item);

						}
						// An empty item array still returns STATE_FINISH; onPostExecute decides
						// from the size of the whole list.
						return STATE_FINISH;
					}

				}

			} catch (Exception e) {
				// The STATE_ERROR below shows the failed view and stops the refresh indicator.
				if (dialog != null) {
					dialog.cancel();
				}
			}

			// Reached when the response is null or any parsing step threw.
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				switch (result) {
				case STATE_ERROR:
					failed();
					break;
				case STATE_FINISH:// ------有数据----------------------------------
					// Example: page 1 gave 10 rows and page 2 gives 0. The list still holds 10, so
					// it is only refreshed, and the empty state shows only when the list is empty
					// after page 1 too.
					list.addAll(rows);
					if (list.size() != 0) {
						adapter.notifyDataSetChanged();
					} else {
						// --------登录了没有数据---------------
						empty();
					}

					break;
				case STATE_FAIL:
					// ----------未登录----------------------
					unlogin();
					break;
				default:
					listView.onRefreshComplete();
					return;
				}
			} else {
				Toast.makeText(mActiviy, R.string.net_error, Toast.LENGTH_LONG)
						.show();
			}

			// Every handled result ends here, so the pull indicator stops however the load turned
			// out.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

}
