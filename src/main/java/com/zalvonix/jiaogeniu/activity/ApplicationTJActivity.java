/*
 * Shows a list of recommended apps fetched from the server. init wires the back button and starts
 * LoadAppTask. The task posts act "app", builds an Applications from the response and hands its
 * list to a RecommendAppAdapter. hasData, empty and failed switch between three views: the list,
 * an empty notice and a failure notice. Only the failure view turns on the reload text, which runs
 * a new LoadAppTask through the shared onClick.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.RecommendAppAdapter;
import com.zalvonix.jiaogeniu.entity.AppInfo;
import com.zalvonix.jiaogeniu.entity.Applications;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用推荐界面
 * 
 * 
 */
public class ApplicationTJActivity extends BaseActivity implements
		OnClickListener {

	private ListView appInfos;
	private RecommendAppAdapter adapter;
	/**
	 * Parsed response from the last successful load, kept on the activity.
	 */
	private Applications application;
	private LinearLayout refresh_failed_appList, refresh_empty_appList;
	private TextView txt_refresh_failed_appList_reload;
	private RelativeLayout back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_recommend_app);
		init();
	}

	private void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		appInfos = (ListView) findViewById(R.id.recommend_app_list);
		refresh_failed_appList = (LinearLayout) findViewById(R.id.refresh_failed_appList);
		refresh_empty_appList = (LinearLayout) findViewById(R.id.refresh_empty_appList);
		txt_refresh_failed_appList_reload = (TextView) findViewById(R.id.txt_refresh_failed_appList_reload);
		title.setText("应用推荐");
		back.setOnClickListener(this);
		new LoadAppTask().execute();
	}

	/**
	 * Clears the reload listener so the hidden reload text has no action while the list is shown.
	 */
	private void hasData() {
		appInfos.setVisibility(View.VISIBLE);
		refresh_failed_appList.setVisibility(View.GONE);
		refresh_empty_appList.setVisibility(View.GONE);
		txt_refresh_failed_appList_reload.setOnClickListener(null);
	}

	private void empty() {
		appInfos.setVisibility(View.GONE);
		refresh_failed_appList.setVisibility(View.GONE);
		refresh_empty_appList.setVisibility(View.VISIBLE);
		txt_refresh_failed_appList_reload.setOnClickListener(null);
	}

	/**
	 * With this activity as listener, a tap on the reload text goes to onClick, which starts a
	 * fresh LoadAppTask.
	 */
	private void failed() {
		appInfos.setVisibility(View.GONE);
		refresh_failed_appList.setVisibility(View.VISIBLE);
		refresh_empty_appList.setVisibility(View.GONE);
		txt_refresh_failed_appList_reload.setOnClickListener(this);
	}

	class LoadAppTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private Dialog dialog;
		/**
		 * Filled in doInBackground and read in onPostExecute after a STATE_FINISH result.
		 */
		List<AppInfo> list;

		@Override
		protected Integer doInBackground(String... params) {

			JSONObject requestJson = new JSONObject();

			try {
				requestJson.put("act", "app");
				JSONObject responseJson = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						requestJson.toString(), true);

				if (responseJson != null) {

					// A response with no "list" value, or a null one, counts as a failure, just
					// like no response or an exception.
					if (responseJson.isNull("list")) {

						return STATE_ERROR;
					}

					// Applications receives the whole response object; its parsed list is then
					// kept on the task for the UI step.
					application = new Applications(responseJson,
							ApplicationTJActivity.this);
					list = application.getList();

					return STATE_FINISH;
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any exception while updating the views is caught and printed, so the load simply
			// leaves the views as they were.
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (result == null) {
					Toast.makeText(getApplicationContext(), R.string.net_error,
							Toast.LENGTH_SHORT).show();// 暂无网络
				} else {

					switch (result) {
					case STATE_ERROR:
						failed();
						break;
					case STATE_FINISH:
						// A successful load with zero entries shows the empty notice instead of an
						// empty list.
						if (list.size() == 0) {
							empty();
						} else {
							hasData();
							// A new adapter is built on every successful load with entries,
							// replacing any earlier one.
							adapter = new RecommendAppAdapter(
									ApplicationTJActivity.this, list);
							appInfos.setAdapter(adapter);
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			// Shows the loading dialog before the request starts. onPostExecute dismisses it.
			dialog = new FanweMessage(ApplicationTJActivity.this)
					.showLoading("正在加载应用数据...");
		}

	}

	@Override
	public void onClick(View v) {
		// One handler serves both the back button and the reload text, picked by view id.
		switch (v.getId()) {
		case R.id.txt_refresh_failed_appList_reload:
			new LoadAppTask().execute();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
