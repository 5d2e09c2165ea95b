/*
 * Lets the user search restaurants by keyword and shows one of three panels in a shared area:
 * saved keywords, restaurant results, or a notice for no results or failure. Tapping search, or
 * tapping a history entry, starts loadDataTask, which posts the keyword to the server on a
 * background thread and then picks the panel on the UI thread. Emptying the text box reloads
 * history through fanweApp and shows that panel again. Every history read, write and delete passes
 * the same argument 2. init() must bind the views before register() and the visibility setup in
 * onCreate, because both use them.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.HistotyDateAdapter;
import com.zalvonix.jiaogeniu.adapter.SearchDateAdapter;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.HistoryMemory;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private RelativeLayout back, search_clear;
	private ImageView submit, img_content_clear;
	private EditText search_et;
	private ListView search_content_restaurant, history_restaurant;
	private LinearLayout search_content, search_history, search_title_L;
	private TextView search_title;
	/**
	 * Written by loadDataTask.doInBackground only when the response has an "item" array, and read
	 * by onPostExecute only in the STATE_FINISH case.
	 */
	private List<RestaurantItem> restaurantItem;
	/**
	 * The list given to the current historyAdapter; each reload replaces both, so the list and the
	 * adapter stay paired.
	 */
	private List<HistoryMemory> historyData_list;
	private RelativeLayout empty_search_notice;
	private TextView refresh_empty_search;

	private SearchDateAdapter searchAdapter;
	private HistotyDateAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		init();
		register();

		// Hides the results and the notice so that the screen opens on the history panel, or on
		// nothing if no keywords are saved.
		empty_search_notice.setVisibility(View.GONE);
		search_content.setVisibility(View.GONE);
		historyData_list = fanweApp.getHistoryMemory(2);
		historyAdapter = new HistotyDateAdapter(SearchActivity.this, historyData_list, 2);
		search_title_L.setVisibility(View.VISIBLE);
		// isEmpty is true when fanweApp returned no saved keywords, and then the header and the
		// history section are hidden together.
		if (!historyAdapter.isEmpty()) {
			search_title_L.setVisibility(View.VISIBLE);
			search_history.setVisibility(View.VISIBLE);
			search_title.setText("历史记录");
			history_restaurant.setAdapter(historyAdapter);
		} else {
			search_title_L.setVisibility(View.GONE);
			search_history.setVisibility(View.GONE);
		}

		history_restaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text first runs afterTextChanged, which for non-empty text only
				// shows the clear icon. The task then searches this keyword without adding it to
				// history again.
				if (parent.getItemAtPosition(position) instanceof HistoryMemory) {
					HistoryMemory item = (HistoryMemory) parent.getItemAtPosition(position);
					search_et.setText(item.getMemory_name());
					new loadDataTask().execute();
				}
				Toast.makeText(getApplicationContext(), "onItemClick", 10).show();
			}
		});
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		submit = (ImageView) findViewById(R.id.img_poiList_search);
		search_et = (EditText) findViewById(R.id.txt_poiList_search_keyword);
		img_content_clear = (ImageView) findViewById(R.id.img_content_clear);
		search_content = (LinearLayout) findViewById(R.id.search_content);
		search_title = (TextView) findViewById(R.id.search_title);
		search_content_restaurant = (ListView) findViewById(R.id.search_content_restaurant);
		search_history = (LinearLayout) findViewById(R.id.search_history);
		history_restaurant = (ListView) findViewById(R.id.history_restaurant);
		search_clear = (RelativeLayout) findViewById(R.id.search_clear);
		search_title_L = (LinearLayout) findViewById(R.id.search_title_L);
		empty_search_notice = (RelativeLayout) findViewById(R.id.empty_search_notice);
		refresh_empty_search = (TextView) findViewById(R.id.refresh_empty_search);
	}

	private void register() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		search_et.addTextChangedListener(this);
		search_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img_poiList_search:
			// Only a completely empty box is rejected, so a keyword of spaces is still saved and
			// searched. The keyword is saved before the request, so it stays in history even if
			// the search fails.
			if (!search_et.getText().toString().equals("")) {
				// 添加历史记录
				fanweApp.setHistoryMemory("0", "0", search_et.getText().toString(), 2);
				new loadDataTask().execute();
			} else {
				Toast.makeText(getApplicationContext(), "请输入关键字", 10).show();
			}
			break;
		case R.id.search_clear:
			// 清除历史记录
			fanweApp.delHistoryMemory(2);
			// Empties the in-memory list held by the adapter as well as the stored copy, so the
			// history panel has nothing left to show.
			historyData_list.removeAll(historyData_list);
			search_history.setVisibility(View.GONE);
			search_title_L.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// These three callbacks run in order on every edit, and afterTextChanged makes the final
		// choice. Deleting the last character hides the icon, shows it, then hides it again
		// because the box is empty.
		img_content_clear.setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		img_content_clear.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty box returns to the history panel. History is read again so that keywords saved
		// since the last load appear.
		if (search_et.getText().toString().equals("")) {
			img_content_clear.setVisibility(View.GONE);
			empty_search_notice.setVisibility(View.GONE);
			search_content.setVisibility(View.GONE);
			historyData_list = fanweApp.getHistoryMemory(2);
			historyAdapter = new HistotyDateAdapter(SearchActivity.this, historyData_list, 2);
			if (!historyAdapter.isEmpty()) {
				search_title_L.setVisibility(View.VISIBLE);
				search_history.setVisibility(View.VISIBLE);
				search_title.setText("历史记录");
				history_restaurant.setAdapter(historyAdapter);
			} else {
				search_title_L.setVisibility(View.GONE);
				search_history.setVisibility(View.GONE);
			}
		} else {
			img_content_clear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the keyword from search_et instead of from execute() arguments. The result is
	 * STATE_FINISH once restaurantItem has been filled, and STATE_ERROR otherwise.
	 */
	class loadDataTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		// 等待进度显示条
		private Dialog dialog;

		@Override
		protected Integer doInBackground(String... params) {
			// The request carries the action name, the current city, the keyword, and fixed page
			// and distance values.
			JSONObject postData = new JSONObject();
			try {
				postData.put("act", "searchtakeaway");
				postData.put("city_id", fanweApp.getCurCityId());
				postData.put("key_word", search_et.getText().toString());
				postData.put("page", 1);
				postData.put("distance", 12);

				JSONObject json = JSONReader.readJSON(SearchActivity.this, fanweApp.getConfig().getProperty("server_url"), postData.toString(), true);
				// A null response, or one without "item", falls through to STATE_ERROR. A JSON or
				// other exception does the same after its stack trace is printed.
				if (json != null && json.has("item")) {
					restaurantItem = JSONReader.jsonToListRestaurantItem(json.getJSONArray("item"));
					return STATE_FINISH;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return STATE_ERROR;
		}

		@Override
		protected void onPreExecute() {// 该方法运行在UI线程中
			super.onPreExecute();
			// The loading dialog is shown only when a network is connected; otherwise dialog stays
			// null, which onPostExecute checks before dismissing.
			if (NetworkManager.isNetworkConnected(getApplicationContext())) {
				FanweMessage fanweMessage = new FanweMessage(SearchActivity.this);
				dialog = fanweMessage.showLoading("正在搜索中...");
			}
		}

		@Override
		protected void onPostExecute(Integer result) {// 运行在UI线程中
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				switch (result) {
				case STATE_FINISH:
					// A successful response with zero restaurants still counts as STATE_FINISH,
					// but shows the notice with the no-result text instead of the error text.
					if (restaurantItem.size() != 0) {
						empty_search_notice.setVisibility(View.GONE);
						search_history.setVisibility(View.GONE);
						search_title_L.setVisibility(View.VISIBLE);
						search_title.setText("餐厅");
						search_content.setVisibility(View.VISIBLE);
						searchAdapter = new SearchDateAdapter(SearchActivity.this, restaurantItem);
						search_content_restaurant.setAdapter(searchAdapter);
					} else {
						search_content.setVisibility(View.GONE);
						search_title_L.setVisibility(View.GONE);
						search_history.setVisibility(View.GONE);
						empty_search_notice.setVisibility(View.VISIBLE);
						refresh_empty_search.setText(R.string.no_serarch_empty);
					}
					break;
				// A failed search shows the notice with the error text.
				case STATE_ERROR:
					search_content.setVisibility(View.GONE);
					search_title_L.setVisibility(View.GONE);
					search_history.setVisibility(View.GONE);
					empty_search_notice.setVisibility(View.VISIBLE);
					refresh_empty_search.setText(R.string.no_serarch_error);
					break;
				}
			} else {
				// A null result is handled the same way as STATE_ERROR.
				search_content.setVisibility(View.GONE);
				search_title_L.setVisibility(View.GONE);
				search_history.setVisibility(View.GONE);
				empty_search_notice.setVisibility(View.VISIBLE);
				refresh_empty_search.setText(R.string.no_serarch_error);
			}

		}

	}

}
