/*
 * Shows one restaurant's takeout menu and keeps a shared cart in step with it. onCreate reads
 * order_id, location_id and takeaway_price from the intent and starts loadDataTask. That task
 * fetches "supplier_info" in the background and fills restaurant and menuMap (category name to
 * dishes). On the UI thread it then fills the header, builds the category bar and binds
 * BindMenuListAdapter2 over showMenuList, a single list that both the category listener and the
 * adapter change in place. Row buttons add or change CartMenus entries in
 * FanweApplication.getCartMenusList(); after each change btn_choice and the cart badge are
 * re-evaluated against the minimum amount and portion count. Back clears the cart, while going on
 * to TakeoutSubmitOrderActivity keeps it for that screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.CartMenus;
import com.zalvonix.jiaogeniu.entity.Commend;
import com.zalvonix.jiaogeniu.entity.MenuItem;
import com.zalvonix.jiaogeniu.entity.RestaurantMessage;
import com.zalvonix.jiaogeniu.utils.BitmapManager;
import com.zalvonix.jiaogeniu.utils.Comm;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class TakeoutMenuListActivity extends BaseActivity {
	private TextView title;
	private RelativeLayout back;
	private FanweApplication fanweApp;
	private ImageView select;
	private ImageView restaurant_image;
	private TextView speed;
	private TextView takeout_present;
	private TextView point;
	private RatingBar restaurant_point;
	// Category name to that category's dishes, built in doInBackground. As a HashMap its iteration
	// order is unspecified, so categories and the "全部" list need not follow the server's order;
	// two categories with the same name keep only the later list.
	private HashMap<String, List<MenuItem>> menuMap;
	private RestaurantMessage restaurant;
	private ListView menuList;
	private LinearLayout menuType_layout;
	// Supplier id sent to the server and passed to the detail and submit screens; the default 0
	// means the extra was absent, and then no data is loaded.
	private int location_id;
	private int order_id;
	// Minimum order amount taken from the intent, not from restaurant; the cart total is compared
	// against it. With the default 0, any non-negative cart total meets it.
	private float takeaway_price;
	private LinearLayout comment_list;
	private TextView comment_num;
	// The list the adapter displays, held by reference; it is refilled with clear() and add() and
	// never reassigned, so the adapter always sees the current selection.
	private List<MenuItem> showMenuList;
	private BindMenuListAdapter2 myAdapter;
	private TextView shopCar_num;
	private ImageView shopcar_state;
	private TextView shopcar_text;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView buyImg;// 动画产生的对象
	private Button btn_choice;

	// Initialized true; onPostExecute builds the full list, the category bar and the adapter only
	// while it is true.
	private boolean is_all = true;

	@SuppressWarnings("unchecked")
	private void AddMenuType() {

		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setGravity(Gravity.CENTER_VERTICAL);

		final RadioButton allButton = new RadioButton(this);
		allButton.setText("全部");
		allButton.setTextSize(16);
		allButton.setButtonDrawable(android.R.color.transparent);
		allButton.setPadding(12, 5, 12, 5);
		allButton.setGravity(Gravity.CENTER);
		// A new RadioGroup has no checked button, so the pressed state is what first marks "全部" as
		// the active choice; the listener turns it off when another button is chosen.
		allButton.setPressed(true);
		allButton.setTextColor(getResources().getColor(
				R.color.TextColorBlack));
		allButton.setBackgroundResource(R.anim.menu_type);

		allButton.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		List<MenuItem> allMenus = new ArrayList<MenuItem>();
		// Walks keySet of the same unchanged map that onPostExecute walks, so the "全部" list has
		// the same order as the list shown at first.
		Iterator iter = menuMap.keySet().iterator();

		while (iter.hasNext()) {
			String menu_cate_name = (String) iter.next();
			for (int i = 0; i < menuMap.get(menu_cate_name).size(); i++) {
				allMenus.add(menuMap.get(menu_cate_name).get(i));
			}
		}
		// The tag carries the dish list, so the listener needs no map lookup.
		allButton.setTag(allMenus);
		radioGroup.addView(allButton);
		iter = menuMap.entrySet().iterator();
		while (iter.hasNext()) {

			Map.Entry entry = (Map.Entry) iter.next();
			RadioButton radioButton = new RadioButton(this);
			radioButton.setText((String) entry.getKey());
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setPadding(12, 5, 12, 5);
			radioButton.setTextSize(16);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			radioButton.setBackgroundResource(R.anim.menu_type);
			// Tagged with the map's own list object, so later changes to that list show up when
			// the category is chosen.
			radioButton.setTag(entry.getValue());
			radioButton.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			radioGroup.addView(radioButton);

		}
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Cleared first so the chosen category replaces the current rows instead of being
				// appended to them.
				showMenuList.clear();
				int id = group.getCheckedRadioButtonId();
				// RadioGroup gives an id to each child added without one, and that id is what
				// getCheckedRadioButtonId returns, so the activity-level lookup finds the button.
				RadioButton rb = (RadioButton)findViewById(id);

				// The text is compared with the literal, so a category whose name is also "全部"
				// gets the same pressed handling.
				if (rb.getText().equals("全部")) {
					allButton.setPressed(true);
				} else {
					allButton.setPressed(false);
				}
				List<MenuItem> showMenuList2 = (List<MenuItem>) rb.getTag();
				for (int i = 0; i < showMenuList2.size(); i++) {
					showMenuList.add(showMenuList2.get(i));

				}
				myAdapter.notifyDataSetChanged();

			}

		});

		menuType_layout.addView(radioGroup, new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.takeoutmenulist);
		// Each extra defaults to 0 when absent.
		order_id = getIntent().getIntExtra("order_id", 0);
		location_id = this.getIntent().getIntExtra("location_id", 0);
		takeaway_price = this.getIntent().getFloatExtra("takeaway_price", 0);
		fanweApp = (FanweApplication) getApplication();
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// finish() does not stop this method, so the cart is still cleared, and the next
				// restaurant opened starts with an empty cart.
				fanweApp.getCartMenusList().clear();
			}
		});

		// The view with id submit is reused as a restaurant icon that opens TakeoutDetail for the
		// same supplier.
		select = (ImageView) findViewById(R.id.submit);
		select.setImageResource(R.drawable.ic_restaurant);
		select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent1 = new Intent(TakeoutMenuListActivity.this,
						TakeoutDetail.class);
				intent1.putExtra("supplier_id", location_id);
				startActivity(intent1);
			}
		});
		
		shopcar_state = (ImageView)findViewById(R.id.shopcar_state);
		shopCar_num = (TextView) findViewById(R.id.shopCar_num);
		shopcar_text = (TextView) findViewById(R.id.shopcar_text);
		showMenuList = new ArrayList<MenuItem>();
		menuType_layout = (LinearLayout) findViewById(R.id.menu_type);
		menuList = (ListView) findViewById(R.id.menu_list);
		speed = (TextView) findViewById(R.id.speed);
		takeout_present = (TextView) findViewById(R.id.takeout_present);
		btn_choice = (Button) findViewById(R.id.btn_choice);
		btn_choice.setBackgroundResource(R.drawable.takeorder_9_3);
		// Hands restaurant fields and the ids to the order form. The cart stays in the application
		// object for that screen, and this activity finishes so it is not returned to.
		btn_choice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeoutMenuListActivity.this,
						TakeoutSubmitOrderActivity.class);
				intent.putExtra("restaurant_name", restaurant.getName());
				intent.putExtra("order_id", order_id);
				intent.putExtra("location_id", location_id);
				intent.putExtra("distribution_fee",
						restaurant.getDistribution_fee());
				intent.putExtra("is_online", restaurant.getIs_online());
				intent.putExtra("openHour", restaurant.getOpenHour());
				intent.putExtra("closeHour", restaurant.getCloseHour());
				intent.putExtra("is_first_order_yh",
						restaurant.getIs_first_order_yh());
				intent.putExtra("reduce_money", restaurant.getReduce_money());
                intent.putExtra("is_invoice", getIntent().getIntExtra("is_invoice", 0));//是否开启发票
				startActivity(intent);
				TakeoutMenuListActivity.this.finish();
			}
		});
		// Without a supplier id the screen shows an error toast and stays empty, because no
		// request is made.
		if (location_id == 0) {
			Toast.makeText(TakeoutMenuListActivity.this, "餐厅ID出错", Toast.LENGTH_SHORT).show();
		} else {
			new loadDataTask().execute();
		}
	}

	// Fills the header from restaurant. It is called only from onPostExecute after a successful
	// load, so restaurant is set when it runs.
	public void initlayout() {

		title = (TextView) findViewById(R.id.title);
		title.setText(restaurant.getName());
		restaurant_image = (ImageView) findViewById(R.id.restaurant_image);
		BitmapManager.getFinalBitmap().display(restaurant_image,
				restaurant.getImage());

		// A minimum price of 0 shows "无限制" (no limit) instead of "0元".
		if (restaurant.getTakeaway_price() != 0.0f) {
			speed.setText(restaurant.getTakeaway_price() + "元");
		} else {
			speed.setText("无限制");
		}
		// Minimum portion count, where 0 likewise means no limit.
		if (restaurant.getTakeaway_nums() != 0) {
			takeout_present.setText(restaurant.getTakeaway_nums() + "份");
		} else {
			takeout_present.setText("无限制");
		}
		restaurant_point = (RatingBar) findViewById(R.id.restaurant_point);
		// Half-star steps, so the bar rounds the score to the nearest 0.5 while the text beside it
		// shows the raw value.
		restaurant_point.setStepSize((float) 0.5);
		restaurant_point.setRating(restaurant.getPoint());
		point = (TextView) findViewById(R.id.point);
		point.setText(restaurant.getPoint() + "");
		comment_num = (TextView) findViewById(R.id.comment_num);
		comment_num.setText(restaurant.getCommend_count() + "");
		comment_list = (LinearLayout) findViewById(R.id.takeoutmenu_comment_list);
		// Opens CommentList with the restaurant's comments passed as a Serializable extra.
		comment_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Commend> list = restaurant.getCommend();
				Intent intent = new Intent(TakeoutMenuListActivity.this,
						CommentList.class);
				intent.putExtra("list", (Serializable) list);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button: finishes and clears the shared cart, then still passes the key
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			fanweApp.getCartMenusList().clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Loads the restaurant and its menu. doInBackground returns STATE_FINISH after a full parse
	// and STATE_ERROR when the response is null or parsing throws; onPostExecute maps these to the
	// UI.
	public class loadDataTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_FAIL = -1;
		/**
		 * Created only when a network is connected, so it can be null in every later step.
		 */
		private Dialog dialog;

		@Override
		protected void onPreExecute() {

			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			// Without a connection no loading dialog is shown, but the request is still attempted.
			if (NetworkManager
					.isNetworkConnected(getApplicationContext())) {
				dialog = new FanweMessage(TakeoutMenuListActivity.this)
						.showLoading("正在加载中...");
			}

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... arg0) {

			// Request body with act "supplier_info", the user id and supplier_id, sent as a JSON
			// string to the configured server_url.
			JSONObject json_data = new JSONObject();

			try {
				json_data.put("act", "supplier_info");
				json_data.put("user_id", fanweApp.getUser_id());
				json_data.put("supplier_id", location_id);

				JSONObject root = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						json_data.toString());
				// A null response skips this block and falls through to STATE_ERROR.
				if (root != null) {
					// Assigned on the background thread and read later on the UI thread in
					// onPostExecute and the click handlers.
					restaurant = new RestaurantMessage(root
							.getJSONObject("item"));
					menuMap = new HashMap<String, List<MenuItem>>();
					// "menu" is an array of arrays, one inner array per category. The category
					// name comes from the last dish read, and an empty inner array yields the key
					// "" with an empty list. For example, [[A(Soup), B(Soup)], [C(Rice)]] gives
					// {Soup: [A, B], Rice: [C]}.
					JSONArray menu = root.getJSONArray("menu");
					for (int i = 0; i < menu.length(); i++) {
						JSONArray menu_item = menu.getJSONArray(i);
						List<MenuItem> menuList = new ArrayList<MenuItem>();
						String cate_name = "";
						for (int j = 0; j < menu_item.length(); j++) {
							MenuItem menuItem = new MenuItem(
									menu_item.getJSONObject(j));
							menuList.add(menuItem);
							cate_name = menuItem.getMenu_cate_name();
						}
						menuMap.put(cate_name, menuList);
					}
					// Returned only after every category was parsed; a failure in any dish throws
					// and returns STATE_ERROR instead.
					return STATE_FINISH;
				}
			} catch (Exception ex) {
				// Falls through to STATE_ERROR, which onPostExecute reports.
				if (dialog != null) {
					dialog.cancel();
				}
			}
			return STATE_ERROR;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Integer result) {
			try {
				// Dismissed here on every outcome, including a null dialog when offline.
				if(dialog!=null){
					dialog.dismiss();
				}
				
				if (result == null) {
					Toast.makeText(TakeoutMenuListActivity.this
							.getApplicationContext(), R.string.net_error,
							Toast.LENGTH_LONG).show();
				} else {
					switch (result) {
					case STATE_FINISH:
						// Order matters: the header first, then showMenuList is refilled with
						// every dish, then the category bar, and last the adapter over that same
						// list object, which the category listener later changes.
						initlayout();  
						showMenuList.clear();
						if(is_all){
							Iterator iter = menuMap.keySet().iterator();
							while (iter.hasNext()) {
								String menu_cate_name = (String) iter.next();
								for (int i = 0; i < menuMap
										.get(menu_cate_name).size(); i++) {
									showMenuList.add(menuMap
											.get(menu_cate_name).get(i));
								}
								
							}
							AddMenuType();
							myAdapter = new BindMenuListAdapter2(
									showMenuList, menuList);
							menuList.setAdapter(myAdapter);
						}
						
						break;
					case STATE_FAIL:
						Toast.makeText(TakeoutMenuListActivity.this
								.getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						break;
					// An unreadable response or a parse error ends here with a generic error
					// toast, and the menu stays empty.
					case STATE_ERROR:
						Toast.makeText(TakeoutMenuListActivity.this
								.getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						break;
					}
				}
			} catch (Exception e) {
				// Any exception during UI setup is only printed, so a partly built screen stays as
				// it is.
				e.printStackTrace();
			}

		}
	}

	// Builds one row per dish and wires its add, plus and minus buttons to the shared cart. Every
	// getView also re-evaluates btn_choice and the cart widgets, so they refresh whenever the list
	// redraws, not only on clicks.
	public class BindMenuListAdapter2 extends BaseAdapter {

		private final Activity activity = TakeoutMenuListActivity.this;
		private List<MenuItem> menulist = null;
		/**
		 * Shadows the activity's field but refers to the same application object.
		 */
		public FanweApplication fanweApp;
		ListView list;
		AlertDialog.Builder dialog;
		/**
		 * Overwritten on every getView; the listeners capture the final holder and menuItem of
		 * their own call.
		 */
		private View rowView;
		MenuItem menus;

		public BindMenuListAdapter2(List<MenuItem> showMenuList,
				ListView menuList) {  
			this.fanweApp = (FanweApplication) activity.getApplication();
			menulist = showMenuList;
			list = menuList;

		}

		@Override
		public int getCount() {
			return menulist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the Integer position, not the MenuItem; callers get the dish through
			// menulist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			rowView = convertView;
			// A new holder on each call, not kept in the view's tag, so number, total and
			// totalNumber live only in the listeners created by this call.
			final ViewHolder holder = new ViewHolder();
			if (rowView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				// Inflated only when no recycled view is given; either way the child views are
				// looked up again below.
				rowView = inflater.inflate(R.layout.menulist_item, null);

			}
			holder.menu_name = (TextView) rowView.findViewById(R.id.menu_name);
			holder.menu_price = (TextView) rowView
					.findViewById(R.id.menu_price);
			holder.menu_discount = (TextView) rowView
					.findViewById(R.id.menu_discount);
			holder.ll_num = (LinearLayout) rowView.findViewById(R.id.ll_num);
			holder.et_num = (TextView) rowView.findViewById(R.id.et_num);
			holder.btn_add = (Button) rowView.findViewById(R.id.btn_add);
			holder.btn_numadd = (Button) rowView.findViewById(R.id.btn_numadd);
			holder.btn_numdec = (Button) rowView.findViewById(R.id.btn_numdec);
			holder.ll_menulist_preferences = (LinearLayout) rowView
					.findViewById(R.id.ll_menulist_preferences);
			final MenuItem menuItem = menulist
					.get(position);

			 final String url = menuItem.getPreview();
			 ImageView menu_img = (ImageView) rowView
			 .findViewById(R.id.img);
			 // The URL is stored as the image tag. A null preview shows the nopic placeholder
			 // instead of loading.
			 menu_img.setTag(url);
			 if(url!=null){
				 BitmapManager.getFinalBitmap().display(menu_img, url);
			 
			 }else{
				 menu_img.setImageResource(R.drawable.nopic);
			 }
			
			// Cleared because a recycled row may still carry an earlier "售完" label.
			holder.ll_menulist_preferences.removeAllViews();
			holder.totalNumber = fanweApp.getCartMenusList().getCartNum();
			// Status 1 is open. The button is enabled only when the cart total is at least
			// takeaway_price and the cart count is at least takeaway_nums; otherwise it states
			// what is missing. For example, with takeaway_price 20 and a cart total of 15 it reads
			// 5 yuan short. Status 0 shows "店铺休息中" (shop closed), and any other status leaves the
			// button unchanged.
			if (restaurant.getStatus() == 1) {
				if (takeaway_price <= fanweApp.getCartMenusList()
						.getCartTotal()) {
					if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
						btn_choice.setEnabled(true);
						btn_choice.setText("选好了");
						btn_choice.setBackgroundResource(R.anim.book_btn2);
					} else {
						btn_choice.setEnabled(false);
						btn_choice.setBackgroundResource(R.drawable.takeorder_9_3);
						btn_choice.setText("还差"
								+ (restaurant.getTakeaway_nums() - fanweApp
										.getCartMenusList().getCartNum())
								+ "份起送 ");
					}
				} else {
					// holder.total is still 0.0 here, because this holder was just created.
					if(holder.total >=takeaway_price) {
						if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
							btn_choice.setEnabled(true);
							btn_choice.setText("选好了");
							btn_choice.setBackgroundResource(R.anim.book_btn2);
						} else {
							btn_choice.setEnabled(false);
							btn_choice.setBackgroundResource(R.drawable.takeorder_9_3);
							btn_choice.setText("还差"
									+ (restaurant.getTakeaway_nums() - fanweApp
											.getCartMenusList().getCartNum())
									+ "份起送 ");
						}
					}else{
					btn_choice.setEnabled(false);
					btn_choice.setBackgroundResource(R.drawable.takeorder_9_3);
					btn_choice.setText("还差"
							+ (takeaway_price
									- fanweApp.getCartMenusList()
											.getCartTotal()) + "元起送 ");
					}
				}
			} else if (restaurant.getStatus() == 0) {
				btn_choice.setEnabled(false);
				btn_choice.setBackgroundResource(R.drawable.takeorder_9_3);
				btn_choice.setText("店铺休息中");
			}

			// Cart summary: the total in yuan when positive, otherwise "购物车是空的" (cart is empty).
			if(fanweApp.getCartMenusList().getCartTotal() > 0.0){
				shopcar_text.setTextColor(R.color.home_head_bg);
				shopcar_text.setText("￥"+fanweApp.getCartMenusList().getCartTotal()+"元");
			}else{
				shopcar_text.setTextColor(R.color.gray);
				shopcar_text.setText("购物车是空的");
			}
			
			
			// The count badge is visible only while the cart has items.
			if(fanweApp.getCartMenusList().getCartNum()>0)
			{
				shopcar_state.setImageResource(R.drawable.unempty_car);
				shopCar_num.setVisibility(View.VISIBLE);
				shopCar_num.setText(fanweApp.getCartMenusList().getCartNum()+"");
				
			}else{
				shopcar_state.setImageResource(R.drawable.empty_car);
				shopCar_num.setVisibility(View.GONE);
			}
			holder.menu_name.setText(menuItem.getName());
			holder.menu_price.setText("￥"
					+ Comm.round(menuItem.getPrice(), 2)
					);
			// A discount of 0 means none; otherwise N is shown as "N折", which the click handlers
			// treat as N/10 of the price.
			if (menuItem.getMenu_discount() == 0) {
				holder.menu_discount.setVisibility(View.GONE);
			} else {
				holder.menu_discount.setText("(" + menuItem.getMenu_discount()
						+ "折)");
			}

			// The count is kept on the MenuItem, so it survives row recycling and category
			// changes.
			holder.number = menuItem.getNum();
			holder.et_num.setText(holder.number + "");
			// A recycled row's et_num may still hold another dish's cart entry, so the tag is set to
			// this dish's own entry again.
			for (int i = 0; i < fanweApp.getCartMenusList().size(); i++) {
				// Cart entries store the id as String.valueOf(id), so the id is converted before
				// equals.
				if (fanweApp.getCartMenusList().get(i).getMenus_id().equals(String.valueOf(menuItem.getId()))) {
					holder.et_num.setTag(fanweApp.getCartMenusList().get(i));
				}
			}

			// State 0 is sold out: a label is shown and both the add button and the stepper are
			// hidden. State 1 shows the stepper when the dish is already in the cart, otherwise
			// the add button; other states keep the recycled view's visibility.
			if (menuItem.getState() == 0) {
				TextView tv = new TextView(activity);
				tv.setText("售完");
				tv.setTextSize(12f);
				tv.setTextColor(activity.getResources().getColor(
						R.color.menu_state_tv));
				tv.setBackgroundResource(R.drawable.meun_state_separator);
				tv.setGravity(Gravity.CENTER);
				// setWidth and setHeight take pixels, so the label's size does not scale with
				// screen density.
				tv.setWidth(70);
				tv.setHeight(40);
				holder.ll_menulist_preferences.addView(tv,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				holder.btn_add.setVisibility(View.GONE);
				holder.ll_num.setVisibility(View.GONE);
			} else if(menuItem.getState() == 1){
				if (menuItem.getNum() != 0) {
					holder.btn_add.setVisibility(View.GONE);
					holder.ll_num.setVisibility(View.VISIBLE);
				} else {
					holder.btn_add.setVisibility(View.VISIBLE);
					holder.ll_num.setVisibility(View.GONE);
				}
			}

			// The add button is visible only while the count is 0, so a tap creates the dish's
			// single cart entry with count 1.
			holder.btn_add.setOnClickListener(new OnClickListener() {

				private void addCartMenus() {
					CartMenus cartMenus = new CartMenus();
					cartMenus.setMenus_id(String.valueOf(menuItem.getId()));
					cartMenus.setNum(1);
					cartMenus.setPrice(menuItem.getPrice());
					cartMenus.setMenus(menuItem);
					cartMenus.setMenu_discount(menuItem.getMenu_discount());
					if (menuItem.getMenu_discount() != 0) {
						// The discounted unit price is price times discount over 10, for example
						// 30 at discount 8 gives 24.0.
						holder.total = menuItem.getPrice()*menuItem.getMenu_discount()/10.0;
						cartMenus.setTotal(holder.total);
					} else {
						holder.total = menuItem.getPrice();
						cartMenus.setTotal(holder.total);
					}
					// Links the stepper's count view to this entry, so the plus and minus handlers
					// find it through getTag.
					holder.et_num.setTag(cartMenus);
					fanweApp.getCartMenusList().add(cartMenus);
					holder.totalNumber = fanweApp.getCartMenusList()
							.getCartNum();
				}

				@Override
				public void onClick(View v) {
					// The flying-image animation starts first and does not depend on the cart
					// update below.
					doAnim(v);
					addCartMenus();
					// Goes from 0 to 1, matching the entry's count of 1.
					holder.number = holder.number + 1;
					holder.et_num
							.setText(holder.number + "");
					menuItem.setNum(holder.number);
					holder.btn_add.setVisibility(View.GONE);
					holder.ll_num.setVisibility(View.VISIBLE);
					// Same button rule as in getView, except that holder.total now holds the
					// one-item total just computed.
					if (restaurant.getStatus() == 1) {
						if (takeaway_price <= fanweApp
								.getCartMenusList().getCartTotal()) {
							if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
								btn_choice.setEnabled(true);
								btn_choice.setText("选好了");
								btn_choice.setBackgroundResource(R.anim.book_btn2);
							} else {
								btn_choice.setEnabled(false);
								btn_choice
										.setBackgroundResource(R.drawable.takeorder_9_3);
								btn_choice
										.setText("还差"
												+ (restaurant
														.getTakeaway_nums() - fanweApp
														.getCartMenusList()
														.getCartNum())
												+ "份起送 ");
							}

						} else {
							if(holder.total >=takeaway_price) {
								if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
									btn_choice.setEnabled(true);
									btn_choice.setText("选好了");
									btn_choice.setBackgroundResource(R.anim.book_btn2);
								} else {
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (restaurant
															.getTakeaway_nums() - fanweApp
															.getCartMenusList()
															.getCartNum())
													+ "份起送 ");
								}
							}else{
								btn_choice.setEnabled(false);
								btn_choice
										.setBackgroundResource(R.drawable.takeorder_9_3);
								btn_choice
										.setText("还差"
												+ (takeaway_price - fanweApp
														.getCartMenusList()
														.getCartTotal())
												+ "元起送");
							}

						}
					} else if (restaurant.getStatus() == 0) {
						btn_choice.setEnabled(false);
						btn_choice
								.setBackgroundResource(R.drawable.takeorder_9_3);
						btn_choice.setText("店铺休息中");
					}
					if(fanweApp.getCartMenusList().getCartTotal() > 0.0){
						shopcar_text.setTextColor(R.color.home_head_bg);
						shopcar_text.setText("￥"+fanweApp.getCartMenusList().getCartTotal()+"元");
					}else{
						shopcar_text.setTextColor(R.color.gray);
						shopcar_text.setText("购物车是空的");
					}
					
					
					if(fanweApp.getCartMenusList().getCartNum()>0)
					{
						shopcar_state.setImageResource(R.drawable.unempty_car);
						shopCar_num.setVisibility(View.VISIBLE);
						shopCar_num.setText(fanweApp.getCartMenusList().getCartNum()+"");
						
					}else{
						shopcar_state.setImageResource(R.drawable.empty_car);
						shopCar_num.setVisibility(View.GONE);
					}
				}

			});

			holder.btn_numadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each dish is capped at 99; at the cap only a toast is shown and nothing
					// changes.
					if (holder.number < 99) {
						doAnim(v);
						holder.number = holder.number + 1;
						menuItem.setNum(holder.number);
						holder.et_num.setText(menuItem
								.getNum() + "");
						// The entry tagged in getView or by the add handler; its count and total
						// are updated in place.
						CartMenus cartMenus = (CartMenus) holder.et_num
								.getTag();
						if (menuItem.getMenu_discount() != 0) {
							// The total is recomputed from the unit price and count rather than
							// increased step by step, for example price 12, no discount, count 3
							// gives 36.
							holder.total = menuItem.getPrice()*menuItem.getMenu_discount()/10.0
									* holder.number;
							cartMenus.setTotal(holder.total);
						} else {
							holder.total = menuItem.getPrice()
									* holder.number;
							cartMenus.setTotal(holder.total);
						}
						cartMenus.setNum(holder.number);
						// Read after the entry's count changed, so the cart count includes this
						// tap.
						holder.totalNumber = fanweApp.getCartMenusList()
								.getCartNum();

						if (restaurant.getStatus() == 1) {

							if (takeaway_price <= fanweApp
									.getCartMenusList().getCartTotal()) {
								if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
									btn_choice.setEnabled(true);
									btn_choice.setText("选好了");
									btn_choice.setBackgroundResource(R.anim.book_btn2);
								} else {
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (restaurant
															.getTakeaway_nums() - fanweApp
															.getCartMenusList()
															.getCartNum())
													+ "份起送 ");
								}
								btn_choice.setBackgroundResource(R.anim.book_btn2);
							} else {
								if(holder.total >=takeaway_price) {
									if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
										btn_choice.setEnabled(true);
										btn_choice.setText("选好了");
										btn_choice.setBackgroundResource(R.anim.book_btn2);
									} else {
										btn_choice.setEnabled(false);
										btn_choice
												.setBackgroundResource(R.drawable.takeorder_9_3);
										btn_choice
												.setText("还差"
														+ (restaurant
																.getTakeaway_nums() - fanweApp
																.getCartMenusList()
																.getCartNum())
														+ "份起送 ");
									}
								}else {
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (takeaway_price - fanweApp
															.getCartMenusList()
															.getCartTotal())
													+ "元起送  ");
								}

							}
						} else if (restaurant.getStatus() == 0) {
							btn_choice.setEnabled(false);
							btn_choice
									.setBackgroundResource(R.drawable.takeorder_9_3);
							btn_choice.setText("店铺休息中");
						}
						
						if(fanweApp.getCartMenusList().getCartTotal() > 0.0){
							shopcar_text.setTextColor(R.color.home_head_bg);
							shopcar_text.setText("￥"+fanweApp.getCartMenusList().getCartTotal()+"元");
						}else{
							shopcar_text.setTextColor(R.color.gray);
							shopcar_text.setText("购物车是空的");
						}
						
						
						if(fanweApp.getCartMenusList().getCartNum()>0)
						{
							shopcar_state.setImageResource(R.drawable.unempty_car);
							shopCar_num.setVisibility(View.VISIBLE);
							shopCar_num.setText(fanweApp.getCartMenusList().getCartNum()+"");
							
						}else{
							shopcar_state.setImageResource(R.drawable.empty_car);
							shopCar_num.setVisibility(View.GONE);
						}

					} else {
						Toast.makeText(activity,
								"亲，单个菜品最多只能预订99件哦！",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			holder.btn_numdec.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Above 1 the count simply decreases. At 1 the else branch takes it to 0 and
					// removes the dish from the cart.
					if (holder.number > 1) {
						holder.number = holder.number - 1;
						menuItem.setNum(holder.number);
						holder.et_num.setText(menuItem
								.getNum() + "");
						CartMenus cartMenus = (CartMenus) holder.et_num
								.getTag();
						if (menuItem.getMenu_discount() != 0) {
							holder.total = menuItem.getPrice()*menuItem.getMenu_discount()/10.0
									* holder.number;
							cartMenus.setTotal(holder.total);
						} else {
							holder.total = menuItem.getPrice()
									* holder.number;
							cartMenus.setTotal(holder.total);
						}
						cartMenus.setNum(holder.number);
						holder.totalNumber = fanweApp.getCartMenusList()
								.getCartNum();
						if (restaurant.getStatus() == 1) {
							if (takeaway_price <= fanweApp
									.getCartMenusList().getCartTotal()) {
								if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
									btn_choice.setEnabled(true);
									btn_choice.setText("选好了");
									btn_choice.setBackgroundResource(R.anim.book_btn2);
								} else {
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (restaurant
															.getTakeaway_nums() - fanweApp
															.getCartMenusList()
															.getCartNum())
													+ "份起送 ");
								}
							} else {
								if(holder.total >=takeaway_price) {
									if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
										btn_choice.setEnabled(true);
										btn_choice.setText("选好了");
										btn_choice.setBackgroundResource(R.anim.book_btn2);
									} else {
										btn_choice.setEnabled(false);
										btn_choice
												.setBackgroundResource(R.drawable.takeorder_9_3);
										btn_choice
												.setText("还差"
														+ (restaurant
																.getTakeaway_nums() - fanweApp
																.getCartMenusList()
																.getCartNum())
														+ "份起送 ");
									}
								}else {
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (takeaway_price - fanweApp
															.getCartMenusList()
															.getCartTotal())
													+ "元起送 ");
								}

							}

						} else if (restaurant.getStatus() == 0) {
							btn_choice.setEnabled(false);
							btn_choice
									.setBackgroundResource(R.drawable.takeorder_9_3);
							btn_choice.setText("店铺休息中");
						}
						
						if(fanweApp.getCartMenusList().getCartTotal() > 0.0){
							shopcar_text.setTextColor(R.color.home_head_bg);
							shopcar_text.setText("￥"+fanweApp.getCartMenusList().getCartTotal()+"元");
						}else{
							shopcar_text.setTextColor(R.color.gray);
							shopcar_text.setText("购物车是空的");
						}
						
						
						if(fanweApp.getCartMenusList().getCartNum()>0)
						{
							shopcar_state.setImageResource(R.drawable.unempty_car);
							shopCar_num.setVisibility(View.VISIBLE);
							shopCar_num.setText(fanweApp.getCartMenusList().getCartNum()+"");
							
						}else{
							shopcar_state.setImageResource(R.drawable.empty_car);
							shopCar_num.setVisibility(View.GONE);
						}

					} else {

						// Back to the add button; the entry is set to count 0 before it is removed
						// below.
						holder.number = holder.number - 1;
						menuItem.setNum(holder.number);
						holder.btn_add.setVisibility(View.VISIBLE);
						holder.ll_num.setVisibility(View.GONE);
						CartMenus cartMenus = (CartMenus) holder.et_num
								.getTag();
						cartMenus.setNum(holder.number);
						holder.totalNumber = fanweApp.getCartMenusList()
								.getCartNum();
						// Only in this branch can the count reach 0, which triggers removal by
						// equals against the tagged entry.
						if (holder.number == 0) {

							for (int i = 0; i < fanweApp.getCartMenusList()
									.size(); i++) {
								if (fanweApp.getCartMenusList().get(i)
										.equals(cartMenus)) {
									fanweApp.getCartMenusList().remove(i);
								}
							}

							if (restaurant.getStatus() == 1) {
								if (fanweApp.getCartMenusList()
										.getCartTotal() > 0.0) {
									shopcar_text.setTextColor(R.color.home_head_bg);
									shopcar_text.setText("￥"+fanweApp.getCartMenusList().getCartTotal()+"元");
									// A positive shortfall still blocks the order, unless the
									// holder.total check below passes.
									if ((takeaway_price - fanweApp
											.getCartMenusList().getCartTotal()) > 0.0) {
										if(holder.total >=takeaway_price) {
											if (restaurant.getTakeaway_nums() <= holder.totalNumber) {
												btn_choice.setEnabled(true);
												btn_choice.setText("选好了");
												btn_choice.setBackgroundResource(R.anim.book_btn2);
											} else {
												btn_choice.setEnabled(false);
												btn_choice
														.setBackgroundResource(R.drawable.takeorder_9_3);
												btn_choice
														.setText("还差"
																+ (restaurant
																.getTakeaway_nums() - fanweApp
																.getCartMenusList()
																.getCartNum())
																+ "份起送 ");
											}
										}else{
											btn_choice.setEnabled(false);
											btn_choice
													.setBackgroundResource(R.drawable.takeorder_9_3);
											btn_choice
													.setText("还差"
															+ (takeaway_price - fanweApp
																	.getCartMenusList()
																	.getCartTotal())
															+ "元起送 ");
										}
									} else {
										if(restaurant.getTakeaway_nums() <= holder.totalNumber){
											btn_choice.setEnabled(true);
											btn_choice.setText("选好了");
											btn_choice.setBackgroundResource(R.anim.book_btn2);
										}else{
										btn_choice.setEnabled(false);
										btn_choice
												.setBackgroundResource(R.drawable.takeorder_9_3);
										btn_choice
												.setText("还差"
														+ (restaurant
																.getTakeaway_nums() - fanweApp
																.getCartMenusList()
																.getCartNum())
														+ "份起送 ");
									}
									}
								} else {
									// With the cart empty, the full minimum price is shown as
									// missing.
									shopcar_text.setTextColor(R.color.gray);
									shopcar_text.setText("购物车是空的");
									btn_choice.setEnabled(false);
									btn_choice
											.setBackgroundResource(R.drawable.takeorder_9_3);
									btn_choice
											.setText("还差"
													+ (takeaway_price)
													+ "元起送 ");
								}

							} else if (restaurant.getStatus() == 0) {
								btn_choice.setEnabled(false);
								btn_choice
										.setBackgroundResource(R.drawable.takeorder_9_3);
								btn_choice.setText("店铺休息中");
							}
							
							
							// Badge refresh after removal, shown only if other dishes remain.
							if(fanweApp.getCartMenusList().getCartNum()>0)
							{
								shopcar_state.setImageResource(R.drawable.unempty_car);
								shopCar_num.setVisibility(View.VISIBLE);
								shopCar_num.setText(fanweApp.getCartMenusList().getCartNum()+"");
								
							}else{
								shopcar_state.setImageResource(R.drawable.empty_car);
								shopCar_num.setVisibility(View.GONE);
							}

						}

					}

				}
			});

			// Tapping the row opens a new popup with the dish image, name and price; its close
			// icon dismisses only that popup.
			rowView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog = new AlertDialog.Builder(
							TakeoutMenuListActivity.this);
					final AlertDialog log = dialog.create();
					LinearLayout view = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.alert_dialog_meunitem_info, null);
					ImageView close = (ImageView) view
							.findViewById(R.id.alter_colse);
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							log.dismiss();
						}
					});
					ImageView icon = (ImageView) view
							.findViewById(R.id.alter_diglog_muneitem_img);
					// Without a preview the popup keeps the layout's default image.
					if(menuItem.getPreview()!=null){
						BitmapManager.getFinalBitmap().display(icon, menuItem.getPreview());
					}
									
					TextView title = (TextView) view
							.findViewById(R.id.tv_title_alert_dialog_orange);
					title.setText(menuItem.getName());
					TextView item_num = (TextView) view
							.findViewById(R.id.item_num);
					item_num.setText("￥"
							+ Comm.round(menuItem
									.getPrice(), 2));

					log.setView(view);
					log.show();

				}
			});
			return rowView;
		}

		/**
		 * Per-call state shared by one row's listeners: number mirrors MenuItem.getNum, total is
		 * the last line total computed for this dish, and totalNumber is a snapshot of the cart
		 * count.
		 */
		class ViewHolder {
			TextView menu_name;
			TextView menu_price;
			TextView menu_discount;
			TextView menu_xiaoshou;
			TextView menu_point;
			Button btn_add;
			LinearLayout ll_num;
			/**
			 * The default 1 is always replaced by menuItem.getNum() in getView before any listener
			 * uses it.
			 */
			int number = 1;
			Button btn_numadd;
			Button btn_numdec;
			LinearLayout ll_menulist_preferences;
			TextView et_num;
			double total;
			int totalNumber;
		}
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Each call adds a new full-screen transparent layer on top of the decor view, with the
		// fixed id Integer.MAX_VALUE.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 设置小球在动画层中的位置。
	 *
	 * @param vg
	 *            动画层
	 * @param view
	 *            小球
	 * @param location
	 *            小球的坐标
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
									 final int[] location) {
		// The layer is a LinearLayout at the window's origin, so the left and top margins place
		// the image at the window coordinates from getLocationInWindow.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * 创建小球动画
	 *
	 * @param target
	 *            小球
	 * @param start_location
	 *            小球的起始坐标
	 */
	private void setAnim(final View target, final int[] start_location) {

		// A fresh layer for each animation, so taps in quick succession each get their own layer.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(target);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, target,
				start_location);// 设置位置

		int[] end_location = new int[2];
		shopcar_state.getLocationInWindow(end_location);// 获取购物车的坐标

		// 计算位移
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		// X always ends 40 px from the window's left edge, while Y ends at the cart icon's top.
		// For example, a start of (600, 900) with the cart at y 1700 moves the image by (-560,
		// 800).
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		// Linear X against accelerating Y makes the path curve downward, like something falling
		// into the cart.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The duration is set on the set, which applies it to both translations, so they finish
		// together.
		set.setDuration(600);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				target.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden at the end; the image itself stays in its layer.
				target.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * 从开始位置到购物车动画效果
	 *
	 * @param v
	 *            启动组件
	 */
	public void doAnim(final View v) {
		// 获取启动组件的坐标
		int[] start_location = new int[2];
		// Starts from the tapped button's top-left corner in window coordinates.
		v.getLocationInWindow(start_location);

		// A new image for each tap, so animations in progress keep their own images.
		buyImg = new ImageView(mContext);// buyImg是动画的图片
		buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
		setAnim(buyImg, start_location);// 开始执行动画
	}

}
