/*
 * Shows one merchant's details for takeout. onCreate reads supplier_id from the launching intent
 * and starts loadDataTask, which sends a supplier_info request on a background thread and stores
 * the parsed item in restaurant. When that succeeds, initlayout fills the header image, rating,
 * address, minimum price, comment count and first comment, and sets canCollect from the collection
 * flag. The comment, address and message rows read restaurant, so they act only after loading. The
 * collect icon runs CollectTask, whose op flips canCollect and the icon on success.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.Commend;
import com.zalvonix.jiaogeniu.entity.RestaurantMessage;
import com.zalvonix.jiaogeniu.utils.BitmapManager;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast") public class TakeoutDetail extends BaseActivity
		implements View.OnClickListener {
	
	private ImageView iv;
	
	private RatingBar point;
	private TextView star_tv;
	private TextView title;
	private RelativeLayout back;
	private TableRow rl_merchant_address;
	private ImageView select;
	
	private TextView address;
	private TableRow message_more;
	private TableRow r_comment;
	private TextView beginPrice;
	private LinearLayout comment_list;
	private TextView comment_more;
	
	private TextView name;
	private FanweApplication fanweApp;
	/**
	 * Set by loadDataTask on its background thread and null until a load succeeds, which is why
	 * the comment and address handlers check it first.
	 */
	private RestaurantMessage restaurant;
	/**
	 * Taken from the intent extra, 0 when absent, and sent as the merchant id in both the load
	 * request and the collect request.
	 */
	private int supplier_id;
	/**
	 * Mirrors the server's collection flag, where true means not yet collected. It starts false
	 * and the icon's listener is registered before loading, so a click before the details arrive
	 * sends del.
	 */
	private boolean canCollect = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.takeout_detail);
		// The application object supplies the logged-in user id and the config holding server_url
		// for both tasks.
		fanweApp = (FanweApplication) getApplication();
		init();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_comment:
				clickCommentMore();
				break;
			case R.id.rl_merchant_address:
				clickMerchantAdd();
				break;
			case R.id.message_more:
				clickMessageMore();   //商家信息
				break;
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				// A user id of 0 means no one is logged in, so no collect request is sent.
				if (fanweApp.getUser_id() == 0) {
					Toast.makeText(getApplicationContext(), " 请先登录", 10).show();
					break;
				}
				clickCollect();//收藏
				break;
			}
		}
	
	/**
	 * 点击查看更多评论
	 */
	private void clickCommentMore() {
		// The row does nothing until the details have loaded.
		if (restaurant == null) {
			return;
		}
		List<Commend> list = restaurant.getCommend();
		Intent intent = new Intent(TakeoutDetail.this, CommentList.class);
		intent.putExtra("id", restaurant.getId());
		intent.putExtra("list", (Serializable) list);
		startActivity(intent);
	}
	
	/**
	 * 点击查看商家地址,跳转到地图页面
	 */
	private void clickMerchantAdd() {
		// The row does nothing until the details have loaded.
		if (restaurant == null) {
			return;
		}
		Intent intent = new Intent(TakeoutDetail.this, RestaurantMapActivity.class);
		intent.putExtra("lat", restaurant.getYpoint());
		intent.putExtra("lng", restaurant.getXpoint());
		intent.putExtra("name", restaurant.getName());
		intent.putExtra("address", restaurant.getAddress());
		startActivity(intent);
	}
	
	/**
	 * 点击查看更多消息
	 */
	private void clickMessageMore() {
		// No null check is needed here because message_more gets its listener only in initlayout,
		// after restaurant has been set.
		Intent i = new Intent(TakeoutDetail.this, MessageDetail.class);
		i.putExtra("name", restaurant.getName());
		i.putExtra("time", restaurant.getOpen_time());
		i.putExtra("type", restaurant.getCursine());
		i.putExtra("add", restaurant.getAddress());
		i.putExtra("traffic", restaurant.getRoute());
		startActivity(i);
	}
	
	@SuppressLint("ShowToast") private void clickSchedule() {
		if (fanweApp.getUser_id() != 0) {
		Intent intent = new Intent();
		intent.setClass(TakeoutDetail.this, TakeoutMenuListActivity.class);
		intent.putExtra("restaurant_name", restaurant.getName());
		intent.putExtra("supplier_id", supplier_id);
		intent.putExtra("takeaway_price", restaurant.getTakeaway_price());
		intent.putExtra("location_id", restaurant.getId());
		startActivity(intent);
		}else{
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent i1 = new Intent();
				i1.setClass(TakeoutDetail.this, MineActivity.class);
				i1.putExtra("login_flag",1 );
				i1.putExtra("tag",1 );
				startActivity(i1);
		}
	}
	
	@SuppressLint("ShowToast") private void clickTakeAway() {
		if (fanweApp.getUser_id() != 0) {
		Intent intent = new Intent();
		intent.setClass(TakeoutDetail.this, TakeoutMenuListActivity.class);
		intent.putExtra("restaurant_name", restaurant.getName());
		intent.putExtra("supplier_id", supplier_id);
		intent.putExtra("location_id", restaurant.getId());
		startActivity(intent);
		}else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent i1 = new Intent();
			i1.setClass(TakeoutDetail.this, MineActivity.class);
			i1.putExtra("login_flag",1 );
			i1.putExtra("tag",1 );
			startActivity(i1);
		}
	}
	
	
	/**
	 * 点击收藏按钮
	 */
	private void clickCollect() {
		// canCollect is true when the merchant is not yet collected, so a click sends "add"; false
		// means collected, and a click sends "del".
		if (canCollect) {
			new CollectTask().execute("add");
		} else {
			new CollectTask().execute("del");
		}
		
	}
	
	private void findViewById() {
		back = (RelativeLayout) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("餐厅详情");
		// The title bar's submit view doubles as the collect icon and shows the uncollected look
		// until initlayout reads the server flag.
		select = (ImageView) findViewById(R.id.submit);
		select.setImageResource(R.drawable.bg_collect);
		iv = (ImageView) findViewById(R.id.image);
		// The image height is three fifths of the screen width, computed in integer math; a
		// 1080-pixel-wide display gives 1080 * 3 / 5 = 648 pixels.
		iv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, this.getWindowManager()
						.getDefaultDisplay().getWidth() * 3 / 5));
		point = (RatingBar) findViewById(R.id.star);
		star_tv = (TextView) findViewById(R.id.star_tv);
		address = (TextView) findViewById(R.id.merchant_address);
		rl_merchant_address = (TableRow) findViewById(R.id.rl_merchant_address);
		message_more = (TableRow) findViewById(R.id.message_more);
		r_comment = (TableRow) findViewById(R.id.r_comment);
		beginPrice = (TextView) this.findViewById(R.id.beginPrice);
		comment_list = (LinearLayout) findViewById(R.id.comment_list);
		comment_more = (TextView) findViewById(R.id.comment_more);
		name = (TextView) findViewById(R.id.name);
	}
	
	private void getIntentData() {
		if (getIntent() != null) {
			// Falls back to 0 when the extra is missing, and that 0 is then sent as the supplier
			// id.
			supplier_id = getIntent().getIntExtra("supplier_id", 0);
		}
	}
	
	/**
	 * Views must be found before registerClick uses them, and supplier_id must be read before the
	 * task starts, because doInBackground reads it.
	 */
	private void init() {
		findViewById();
		registerClick();
		getIntentData();
		new loadDataTask().execute();
	}
	
	private void registerClick() {
		back.setOnClickListener(this);
		// message_more is left out here and is wired only in initlayout, once there is data for it
		// to pass on.
		rl_merchant_address.setOnClickListener(this);
		select.setOnClickListener(this);
		r_comment.setOnClickListener(this);
	}
	
	/**
	 * Runs on the UI thread from loadDataTask's onPostExecute, and only when the load finished, so
	 * restaurant is set.
	 */
	public void initlayout() {
		BitmapManager.getFinalBitmap().display(iv, restaurant.getImage());
		point.setRating(restaurant.getPoint());
		name.setText(restaurant.getName());
		// A point of 0 is shown as "no reviews yet" rather than as the number 0.
		if (restaurant.getPoint() == 0) {
			star_tv.setText("暂无评论");
		} else {
			star_tv.setText(new StringBuilder().append(restaurant.getPoint())
					.toString());
		}
		if (restaurant.getAddress() == null) {
			address.setText("暂时未添加地址");
		} else {
			address.setText(restaurant.getAddress());
		}
		beginPrice.setText("起送价格：" + restaurant.getTakeaway_price() + "元");
		message_more.setOnClickListener(this);
		
		// With a comment count of 12 this reads (共12条).
		comment_more.setText(String.valueOf("(共" + restaurant.getCommend_count())
				+ "条)");
		// Only the first comment is inflated into comment_list; an empty list leaves the section
		// with no entries.
		if (restaurant.getCommend().size() != 0) {
			View view = getLayoutInflater().inflate(R.layout.comment_item,
					null);
			TextView tv = (TextView) view.findViewById(R.id.user_name);
			tv.setText(restaurant.getCommend().get(0).getUser_name());
			tv = (TextView) view.findViewById(R.id.time);
			tv.setText(restaurant.getCommend().get(0).getCreate_time());
			RatingBar rb = (RatingBar) view.findViewById(R.id.comment_star);
			// A step of 0.5 lets a rating such as 3.5 show as three and a half stars instead of
			// being rounded to a whole star.
			rb.setStepSize(0.5f);
			rb.setRating(restaurant.getCommend().get(0).getPoint());
			tv = (TextView) view.findViewById(R.id.comment_content);
			tv.setText(restaurant.getCommend().get(0).getContent());
			comment_list.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// A collection value of 0 means the user has not collected this merchant, so the next
		// click should send add.
		if (restaurant.getCollection() == 0) {
			canCollect = true;
			select.setImageResource(R.drawable.bg_collect);
		} else {
			select.setImageResource(R.drawable.bg_collect_on);
			canCollect = false;
		}
	}
	
	/**
	 * 异步任务加载正餐的详情数据
	 */
	public class loadDataTask extends AsyncTask<String, Void, Integer> {
		// 加载数据过程中对话框提示信息
		private Dialog dialog;
		
		/**
		 * Result codes returned by doInBackground and handled by onPostExecute.
		 */
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private static final int STATE_FAIL = -1;
		
		@Override
		protected Integer doInBackground(String... params) {
			// The state starts as an error, so any path that does not reach a parsed item is
			// reported as a failure.
			int state = STATE_ERROR;// 执行异步获取数据的状态
			JSONObject json = new JSONObject();
			try {
				json.put("act", "supplier_info");
				json.put("user_id", fanweApp.getUser_id());
				json.put("supplier_id", supplier_id);
				JSONObject responseObj = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						json.toString(), true);
				if (responseObj != null) {
					// getJSONObject throws when the response has no item object; the catch below
					// then leaves the state at STATE_ERROR.
					restaurant = new RestaurantMessage(
							responseObj.getJSONObject("item"));
					state = STATE_FINISH;
				} else {
					state = STATE_ERROR;
				}
			} catch (Exception e) {
				// state stays STATE_ERROR, which onPostExecute reports
				if (dialog != null) {
					dialog.cancel();
				}
			}
			
			return state;
		}
		
		@SuppressLint("ShowToast") @Override
		protected void onPostExecute(Integer result) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (null == result) {
					Toast.makeText(getApplicationContext(), R.string.net_error,
							Toast.LENGTH_LONG).show();
				} else {
					// Error codes show a toast; only STATE_FINISH fills the screen, and an
					// exception there is caught and printed.
					switch (result) {
						case STATE_FAIL: {
							Toast.makeText(getApplicationContext(),
									"处理过程发生错误!", Toast.LENGTH_LONG).show();
							break;
						}
						case STATE_ERROR: {
							Toast.makeText(getApplicationContext(),
									"处理过程发生错误!", Toast.LENGTH_LONG).show();
							break;
						}
						case STATE_FINISH: {
							initlayout();
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPreExecute() {
			if (currentTask != null) {
				// 取消前面启动的任务
				currentTask.cancel(true);
				// 并使当前任务替代前面的任务成为新任务
				currentTask = this;
			}
			// The loading dialog appears only when a network is connected; otherwise dialog stays
			// null and the later dismiss and cancel steps are skipped.
			if(NetworkManager.isNetworkConnected(getApplicationContext())){
				dialog = new FanweMessage(TakeoutDetail.this)
				.showLoading("正在加载中...");
			}
			super.onPreExecute();
		}
		
	}
	
	/**
	 * 收藏和删除商家的异步任务
	 */
	public class CollectTask extends AsyncTask<String, Void, Integer> {
		
		private String op = null;
		
		@Override
		protected Integer doInBackground(String... params) {
			// 1 means the server accepted the op and 0 means anything else, including a null
			// response or an exception.
			int state = 0;
			JSONObject json = new JSONObject();
			// op is set here and read in onPostExecute; AsyncTask makes this write visible to
			// the UI thread.
			op = params[0];
			try {
				json.put("act", "user_supplier_sc");
				json.put("id", fanweApp.getUser_id());
				json.put("op", op);
				json.put("sid", supplier_id);
				JSONObject responseObj = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						json.toString(), true);
				if (responseObj != null) {
					// Only a return field equal to 1 counts as success; a missing field throws and
					// is caught below, leaving the state at 0.
					if (responseObj.getInt("return") == 1) {
						state = 1;
					} else {
						state = 0;
					}
				} else
					state = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The result is always 0 or 1 as produced by doInBackground; success then updates the
			// icon and canCollect according to op.
			switch (result) {
				case 0:
					Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_LONG).show();
					break;
				case 1:
					// On success, the icon and canCollect switch to the state opposite the op just
					// sent, so the next click sends the reverse op.
					if (op.equals("add")) {
						select.setImageResource(R.drawable.bg_collect_on);
						canCollect = false;
						Toast.makeText(getApplicationContext(), "收藏成功", 10).show();
					} else if (op.equals("del")) {
						canCollect = true;
						select.setImageResource(R.drawable.bg_collect);
						Toast.makeText(getApplicationContext(), "删除成功", 10).show();
						break;
					}
					break;
			}
		}
		
		@Override
		protected void onPreExecute() {
			if (currentTask != null) {
				// 取消前面启动的任务
				currentTask.cancel(true);
				// 并使当前任务替代前面的任务成为新任务
				currentTask = this;
			}
			super.onPreExecute();
		}
	}
}
