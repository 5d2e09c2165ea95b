/*
 * Lists the user's collected restaurant items from the server in a pull-to-refresh list, one page
 * at a time, and lets a long-press delete one. A single task class, loadDataTask, does both jobs:
 * with op null it fetches page `page` and appends the rows; with op set to "del" it asks the
 * server to remove one item and then drops that row locally. Only one of four panels is visible at
 * a time: the list, a load-failure panel, an empty panel or a not-logged-in panel. Which one is
 * chosen from the user id and each task's outcome.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindTakeoutListAdapter;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class MyCollectActivity extends BaseActivity implements View.OnClickListener
{
	private Dialog cancelDialog;
	private TextView title, txt_refresh_failed_collectList_reload, txt_refreshEmpty_collectList_to_poiList,
			txt_activity_unlogion_to_login;
	private RelativeLayout back;
	private LinearLayout refresh_failed_collectList, refresh_empty_collectList, activity_unlogion_view;
	/**
	 * Points at this activity so the delete dialog, built inside the long-click listener, routes
	 * its cancel and confirm buttons to onClick.
	 */
	private View.OnClickListener clickListener;
	private PullToRefreshListView collect_list;
	private BindTakeoutListAdapter adapter;
	private List<RestaurantItem> restaurantItem;
	/**
	 * Page count from the last non-empty load; pull-up loads the next page only while page is
	 * below it.
	 */
	private int page_total;
	private FHashMap pageInfo;
	// 第几页
	private int page = 1;
	/**
	 * Row picked by the last long-press: item's id is sent to the server as sid, and position is
	 * used to remove the row after a successful delete.
	 */
	private RestaurantItem item;
	private int position;

	/**
	 * Mode flag shared with loadDataTask: null loads a page, "del" deletes item. Every error and
	 * every finished delete set it back to null.
	 */
	private String op = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_collect);

		clickListener = this;
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");

		refresh_failed_collectList = (LinearLayout) findViewById(R.id.refresh_failed_collectList);
		refresh_empty_collectList = (LinearLayout) findViewById(R.id.refresh_empty_collectList);
		activity_unlogion_view = (LinearLayout) findViewById(R.id.activity_unlogion_view);

		txt_refresh_failed_collectList_reload = (TextView) findViewById(R.id.txt_refresh_failed_collectList_reload);
		txt_refreshEmpty_collectList_to_poiList = (TextView) findViewById(R.id.txt_refreshEmpty_collectList_to_poiList);
		txt_activity_unlogion_to_login = (TextView) findViewById(R.id.txt_activity_unlogion_to_login);

		collect_list = (PullToRefreshListView) findViewById(R.id.collect_list);
		collect_list.setMode(PullToRefreshBase.Mode.BOTH);

		restaurantItem = new ArrayList<RestaurantItem>();
		
		adapter = new BindTakeoutListAdapter(this, restaurantItem);
		collect_list.setAdapter(adapter);

		collect_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
			{
				position = pos;
				// The adapter index is one below the list position here, so a long-press at
				// position 3 selects adapter item 2.
				item = adapter.getItem(position - 1);
				cancelDialog = new FanweMessage(MyCollectActivity.this).showCancelDialog("是否确定删除？",
						clickListener);
				
				return false;
			}
			
		});

		collect_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down starts again from page 1 with an empty list, so the reply becomes the
				// whole list.
				page = 1;
				restaurantItem.clear();
				adapter.notifyDataSetChanged();
				new loadDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// E.g. with page_total 3, pulls from pages 1 and 2 load pages 2 and 3; a pull on
				// page 3 only shows the last-page toast and stops the refresh indicator.
				if (page < page_total)
				{
					page++;
					new loadDataTask().execute();
				}
				else
				{
					Toast.makeText(MyCollectActivity.this, "已经是最后一页了", Toast.LENGTH_LONG).show();
					collect_list.onRefreshComplete();
				}
			}
		});

		// User id 0 means signed out, so no request is made. Otherwise the list panel is shown at
		// once, and the task may later swap it for the empty or failed panel.
		if (fanweApp.getUser_id() == 0)
		{
			unlogin();
		}
		else
		{
			new loadDataTask().execute();
			hasData();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		if (fanweApp.getUser_id() == 0)
		{
			unlogin();
		}
		else
		{
			// Reloads from page 1 each time the activity returns to the front, so a login made
			// through the not-logged-in link shows its list on return.
			page = 1;
			adapter.clear();
			new loadDataTask().execute();
			hasData();
		}
	}
	
	/**
	 * Each of the four view-state methods shows exactly one panel. unlogin, empty and failed
	 * attach this activity only to the link inside their panel and clear the other two links;
	 * hasData clears all three.
	 */
	private void unlogin()
	{
		collect_list.setVisibility(View.GONE);
		refresh_failed_collectList.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.VISIBLE);

		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_refreshEmpty_collectList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(this);
	}

	private void hasData()
	{
		collect_list.setVisibility(View.VISIBLE);
		refresh_failed_collectList.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);

		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_refreshEmpty_collectList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}

	private void empty()
	{
		collect_list.setVisibility(View.GONE);
		refresh_failed_collectList.setVisibility(View.GONE);
		refresh_empty_collectList.setVisibility(View.VISIBLE);
		activity_unlogion_view.setVisibility(View.GONE);

		txt_refresh_failed_collectList_reload.setOnClickListener(null);
		txt_refreshEmpty_collectList_to_poiList.setOnClickListener(this);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}

	private void failed()
	{
		collect_list.setVisibility(View.GONE);
		refresh_failed_collectList.setVisibility(View.VISIBLE);
		refresh_empty_collectList.setVisibility(View.GONE);
		activity_unlogion_view.setVisibility(View.GONE);

		txt_refresh_failed_collectList_reload.setOnClickListener(this);
		txt_refreshEmpty_collectList_to_poiList.setOnClickListener(null);
		txt_activity_unlogion_to_login.setOnClickListener(null);
	}

	class loadDataTask extends AsyncTask<String, Void, Integer>
	{
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;

		private Dialog dialog;
		private List<RestaurantItem> pageItems;

		@Override
		protected Integer doInBackground(String... param)
		{
			Integer result = null;

			JSONObject user_supplier_sc = new JSONObject();
			try
			{
				user_supplier_sc.put("act", "user_supplier_sc");
				user_supplier_sc.put("id", fanweApp.getUser_id());
				user_supplier_sc.put("page", page);
				// In delete mode the params are op and the item id from the confirm click; page is
				// still sent with them.
				if (op != null)
				{
					user_supplier_sc.put("op", param[0]);
					user_supplier_sc.put("sid", param[1]);
				}
				JSONObject jo = JSONReader.readJSON(MyCollectActivity.this, fanweApp.getConfig().getProperty(
						"server_url"), user_supplier_sc.toString(), true);
				if (jo != null)
				{
					// For a page load the reply's item array and page object are parsed; a missing
					// key throws and is reported as STATE_ERROR.
					if (op == null)
					{
						// The requested page's items; onPostExecute adds them below the rows already
						// shown, on the main thread that the list reads them from.
						pageItems = JSONReader.jsonToListRestaurantItem(jo.getJSONArray("item"));
						pageInfo = JSONReader.jsonToMap(jo.getJSONObject("page"));
						result = STATE_FINISH;
					}
					else
					{
						// A delete counts as done only when the reply's return field is 1.
						if (jo.getInt("return") == 1)
						{
							result = STATE_FINISH;
						}
						else
						{
							result = STATE_ERROR;
						}
						
					}
				}
				else
				{
					result = STATE_ERROR;
				}
			}
			catch (Exception e)
			{
				result = STATE_ERROR;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// The loading dialog exists only if the network was connected when the task started.
			if(dialog != null)
				dialog.dismiss();

			if (result != null)
			{
				switch (result)
				{
					case STATE_ERROR:
						// Any error, including a failed delete, clears op and replaces the list
						// with the failure panel.
						op = null;
						failed();
						break;

					case STATE_FINISH:
						if (op == null)
						{
							restaurantItem.addAll(pageItems);
							// Checks the combined list, so an empty later page keeps the rows
							// already shown; the empty panel appears only when nothing has been
							// loaded at all.
							if (restaurantItem.size() != 0)
							{
								adapter.notifyDataSetChanged();
								// Read through toString, so page_total parses whether the reply
								// gave it as a number or as a string.
								page_total = Integer.valueOf(pageInfo.get("page_total").toString());
							}
							else
							{
								empty();
							}
						}
						else
						{
							// The row is looked up by the stored list position on the list view
							// itself, which counts the same leading row the long-press handler
							// offset by one.
							adapter.remove((RestaurantItem) collect_list.getRefreshableView().getItemAtPosition(
									position));
							adapter.notifyDataSetChanged();
							op = null;
							if (adapter.isEmpty())
							{
								empty();
							}

							Toast.makeText(getApplicationContext(), "删除成功", 10).show();
						}

						break;
					
					default :
						break;
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_LONG).show();
			}
			// Always ends the pull-to-refresh indicator, also for loads that a pull did not start.
			collect_list.onRefreshComplete();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			if (NetworkManager.isNetworkConnected(getApplicationContext()))
			{
				// Offline, no loading dialog is shown, but the request still runs and its outcome
				// is handled in onPostExecute.
				dialog = new FanweMessage(MyCollectActivity.this).showLoading("正在加载中...");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.txt_activity_unlogion_to_login:
				intent.setClass(MyCollectActivity.this, MineActivity.class);
				startActivity(intent);
				break;

			// These two ids belong to the delete dialog's buttons, which reach this method through
			// clickListener.
			case R.id.ll_dlg_cancel_cancel:
				cancelDialog.dismiss();
				break;

			case R.id.ll_dlg_cancel_confirm:
				cancelDialog.dismiss();
				// op must be set before execute so that doInBackground sees delete mode.
				op = "del";
				new loadDataTask().execute(op, String.valueOf(item.getId()));
				break;

			case R.id.txt_refreshEmpty_collectList_to_poiList:
				intent.setClass(MyCollectActivity.this, NavigationActivity.class);
				intent.putExtra("tab_navigation", "tab_takeout");
				startActivity(intent);
				finish();
				MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class); //再启动清理多余的activity
				break;

			case R.id.txt_refresh_failed_collectList_reload:
				// Reload starts again from page 1 with an empty list and shows the list panel
				// while the request runs.
				page = 1;
				restaurantItem.clear();
				adapter.notifyDataSetChanged();
				hasData();
				new loadDataTask().execute();
				break;

			default:
				break;
		}
	}
}
