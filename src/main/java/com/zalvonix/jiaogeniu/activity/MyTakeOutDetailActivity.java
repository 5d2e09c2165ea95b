/*
 * Shows one takeout order and lets the user act on it. onCreate reads the order id from the
 * "waimai_id" extra. Each onStart hides every action panel and runs loadDataTask, which posts a
 * "my_takeaway_order_detail" request, parses the returned item into waimaiOrder and then calls
 * orderInfo on the UI thread. orderInfo chooses the visible action panel and the four progress
 * steps from the payment method, status, pay flag and evaluate flag, fills the food list and
 * computes the total. onClick handles every click: it dials phone numbers, opens payment, comment,
 * feedback or menu screens, or runs changeOrderStateTask, which deletes or confirms the order and
 * repaints the panels from the server's answer.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.OrderAdapter;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.WaimaiOrder_Detail;
import com.zalvonix.jiaogeniu.entity.Waimai_Order_Menu;
import com.zalvonix.jiaogeniu.utils.Comm;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--外卖--详情页面
 * */
public class MyTakeOutDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView title;
	/**
	 * Title-bar image that init turns into a phone icon; orderInfo shows it only for orders in
	 * delivery (status 1), and clicking it offers the restaurant and service numbers.
	 */
	ImageView submit;

	private LinearLayout ll_food_list_info_title; // 订单基本信息条目(订单单号/时间)
	private TextView tv_countdown; // 倒计时操作按钮(剩余时间)
	/**
	 * Action panels, one per order situation; initBtVisbility hides them all, and each branch of
	 * orderInfo makes at most one of them visible.
	 */
	private RelativeLayout rl_pay, rl_pushCancel, rl_confirmPushCancel, rl_confirmCallServCallRest, rl_evaluate, rl_updatePayState, rl_feedback, rl_evaluateFeedback, rl_callServCallRest;
	private LinearLayout ll_orderProgress;
	/**
	 * Four progress steps; a lit step uses the "_select" text color and a plain image, and an
	 * unreached step uses the plain color and a "no_response" image.
	 */
	private ImageView img_order_status_1, img_order_status_2, img_order_status_3, img_order_status_4;
	private TextView txt_order_status_1, txt_order_status_2, txt_order_status_3, txt_order_status_4;
	private ListView lv_food_list_info;
	private TextView tv_order_total_value; // 订单总计
	private TextView	tv_order_id, // 订单单号
	tv_order_time, // 下单时间
	tv_order_pay_type, // 支付类型
	tv_order_phone, // 手机联系方式
	tv_order_address; // 送餐地址
	/**
	 * Every button here is registered in init with this activity as listener, so all of their
	 * clicks arrive in onClick by view id.
	 */
	private Button btn_pay_cancel, btn_pay, btn_pushCancel_cancel, btn_pushCancel_push, btn_confirmPushCancel_cancel, btn_confirmPushCancel_push, btn_confirmPushCancel_confirm, btn_confirmCallServCallRest_call_rest, btn_confirmCallServCallRest_confirm, btn_evaluate_evaluate, btn_updatePayState_update, btn_feedback_feedback, btn_evaluateFeedback_feedback, btn_evaluateFeedback_evaluate, btn_callServCallRest_call_rest;

	/**
	 * Holds the confirm dialog opened by any of the three cancel buttons, so the ll_dlg_cancel_*
	 * cases in onClick can dismiss the dialog that is currently showing.
	 */
	private Dialog cancelDialog;
	/**
	 * Read once in onCreate; it is 0 when the "waimai_id" extra is absent, and 0 is then sent as
	 * the order id.
	 */
	private int id; // 订单id
	/**
	 * Copied from the loaded order and passed to CommentDetail as "supplier_id".
	 */
	private int supplier_location_id; // 门店id
	/**
	 * Null until loadDataTask succeeds; it is written on the background thread and read by click
	 * handlers, and changeOrderStateTask updates its user_comfrim field.
	 */
	private WaimaiOrder_Detail waimaiOrder;
	private OrderAdapter adapter;

	private LinearLayout ll_countdown;
	private TextView txt_order_state,fee_tv;
	ImageView img_order_poi,img_food_list_info_arrow;
	TextView txt_order_poi_name,txt_to_order_detail;
	/**
	 * Raw JSON text of the server's "item" object, passed unchanged to OrderDetailActivity as
	 * "orderlist".
	 */
	private String jsonStr ;
	
	/**
	 * Running sum that orderInfo adds into rather than assigns, so onStart must reset it before
	 * every reload or the shown total would grow each time the screen returns.
	 */
	private double totalPrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, and the id is read here because every
		// later step in onStart uses it.
		setContentView(R.layout.mytakeoutdetail);
		init();
		Intent i = getIntent();
		id = i.getIntExtra("waimai_id", 0);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		totalPrice = 0;
		// Hiding all panels first keeps a panel shown for an earlier status from staying visible
		// after the order changes.
		initBtVisbility();
		// Reloads each time the screen comes back to the foreground, so returning from payment or
		// commenting shows the server's current state.
		new loadDataTask().execute();
	}
	
	
	
	/***初始化*/
	public void init(){
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		submit=(ImageView) findViewById(R.id.submit);
		// The title-bar image is swapped for a phone icon; whether it is visible is decided later,
		// in orderInfo.
		submit.setImageResource(R.drawable.ic_phone);
		
		ll_food_list_info_title = (LinearLayout) findViewById(R.id.ll_food_list_info_title);
		tv_countdown = (TextView) findViewById(R.id.tv_countdown);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pushCancel = (RelativeLayout) findViewById(R.id.rl_pushCancel);
		rl_confirmPushCancel = (RelativeLayout) findViewById(R.id.rl_confirmPushCancel);
		rl_confirmCallServCallRest = (RelativeLayout) findViewById(R.id.rl_confirmCallServCallRest);
		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		rl_updatePayState = (RelativeLayout) findViewById(R.id.rl_updatePayState);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_evaluateFeedback = (RelativeLayout) findViewById(R.id.rl_evaluateFeedback);
		rl_callServCallRest = (RelativeLayout) findViewById(R.id.rl_callServCallRest);
		
		ll_orderProgress = (LinearLayout) findViewById(R.id.ll_orderProgress);
		img_order_status_1 = (ImageView) findViewById(R.id.img_order_status_1);
		img_order_status_2 = (ImageView) findViewById(R.id.img_order_status_2);
		img_order_status_3 = (ImageView) findViewById(R.id.img_order_status_3);
		img_order_status_4 = (ImageView) findViewById(R.id.img_order_status_4);
		txt_order_status_1 = (TextView) findViewById(R.id.txt_order_status_1);
		txt_order_status_2 = (TextView) findViewById(R.id.txt_order_status_2);
		txt_order_status_3 = (TextView) findViewById(R.id.txt_order_status_3);
		txt_order_status_4 = (TextView) findViewById(R.id.txt_order_status_4);
		lv_food_list_info = (ListView) findViewById(R.id.lv_food_list_info);
		tv_order_total_value = (TextView) findViewById(R.id.tv_order_total_value);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		btn_pay_cancel = (Button) findViewById(R.id.btn_pay_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pushCancel_cancel = (Button) findViewById(R.id.btn_pushCancel_cancel);
		btn_confirmPushCancel_cancel = (Button) findViewById(R.id.btn_confirmPushCancel_cancel);
		btn_confirmPushCancel_push = (Button) findViewById(R.id.btn_confirmPushCancel_push);
		btn_confirmPushCancel_confirm = (Button) findViewById(R.id.btn_confirmPushCancel_confirm);
		btn_confirmCallServCallRest_call_rest = (Button) findViewById(R.id.btn_confirmCallServCallRest_call_rest);
		btn_confirmCallServCallRest_confirm = (Button) findViewById(R.id.btn_confirmCallServCallRest_confirm);
		btn_evaluate_evaluate = (Button) findViewById(R.id.btn_evaluate_evaluate);
		btn_updatePayState_update = (Button) findViewById(R.id.btn_updatePayState_update);
		btn_feedback_feedback = (Button) findViewById(R.id.btn_feedback_feedback);
		btn_evaluateFeedback_feedback = (Button) findViewById(R.id.btn_evaluateFeedback_feedback);
		btn_evaluateFeedback_evaluate = (Button) findViewById(R.id.btn_evaluateFeedback_evaluate);
		btn_callServCallRest_call_rest = (Button) findViewById(R.id.btn_callServCallRest_call_rest);
		
		ll_countdown = (LinearLayout) findViewById(R.id.ll_countdown);
		txt_order_state = (TextView) findViewById(R.id.txt_order_state);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		img_order_poi=(ImageView) findViewById(R.id.img_order_poi);
		img_food_list_info_arrow=(ImageView) findViewById(R.id.img_food_list_info_arrow);
		txt_order_poi_name=(TextView) findViewById(R.id.txt_order_poi_name);
		this.txt_to_order_detail=(TextView) findViewById(R.id.txt_to_order_detail);
		
		
		title.setText("订单信息");
		// Only the views registered here reach onClick at this point; the progress bar, restaurant
		// name and image, detail link and phone icon get their listeners in orderInfo, after the
		// order has loaded.
		back.setOnClickListener(this);
		ll_food_list_info_title.setOnClickListener(this);
		btn_pay_cancel.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_pushCancel_cancel.setOnClickListener(this);
		btn_confirmPushCancel_cancel.setOnClickListener(this);
		btn_confirmPushCancel_push.setOnClickListener(this);
		btn_confirmPushCancel_confirm.setOnClickListener(this);
		btn_confirmCallServCallRest_call_rest.setOnClickListener(this);
		btn_confirmCallServCallRest_confirm.setOnClickListener(this);
		btn_evaluate_evaluate.setOnClickListener(this);
		btn_updatePayState_update.setOnClickListener(this);
		btn_feedback_feedback.setOnClickListener(this);
		btn_evaluateFeedback_feedback.setOnClickListener(this);
		btn_evaluateFeedback_evaluate.setOnClickListener(this);
		btn_callServCallRest_call_rest.setOnClickListener(this);
	}
	
	/***初始化按钮的显示/隐藏*/
	private void initBtVisbility(){
		// Only the action panels, the phone icon and the countdown text are reset here; the
		// progress bar and countdown row keep whatever orderInfo last set.
		rl_pay.setVisibility(View.GONE);
		rl_pushCancel.setVisibility(View.GONE);
		rl_confirmPushCancel.setVisibility(View.GONE);
		rl_confirmCallServCallRest.setVisibility(View.GONE);
		rl_evaluate.setVisibility(View.GONE);
		rl_updatePayState.setVisibility(View.GONE);
		rl_feedback.setVisibility(View.GONE);
		rl_evaluateFeedback.setVisibility(View.GONE);
		rl_callServCallRest.setVisibility(View.GONE);
		submit.setVisibility(View.GONE);
		tv_countdown.setVisibility(View.GONE);
	}
	
	
	/**按钮监听*/
	@Override
	public void onClick(View v) {
		// One Intent shared by the cases that call setClass; dial, feedback and status cases build
		// their own Intent instead.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.btn_pay:
			// 订单--支付
			i.setClass(this, PayActivity.class);
			// PayActivity receives the order id and isFromNavigation false.
			i.putExtra("waimai_id",id);
			i.putExtra("isFromNavigation",false);
			startActivity(i);
			break;
		case R.id.ll_dlg_cancel_cancel:
			// Dialog -- 取消
			cancelDialog.dismiss();
			// The dialog's cancel view only closes the dialog and shows a short toast; the order
			// is not changed.
			Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_dlg_cancel_confirm:
			// Dialog -- 确定
			cancelDialog.dismiss();
			// A user id of 0 sends the user to MineActivity; otherwise the order is deleted on the
			// server with op "del".
			if(this.fanweApp.getUser_id()== 0) {
				startActivity(new Intent(MyTakeOutDetailActivity.this, MineActivity.class)); // 未登陆，转登陆页
			} else {
				// 已登陆
				new changeOrderStateTask().execute("del");
			}
			break;
		case R.id.btn_pay_cancel:
			// 订单--取消
			cancelDialog = new FanweMessage(this).showCancelDialog("确定删除该订单？", this);
			break;
		case R.id.btn_pushCancel_cancel:
			// 订单--取消
			cancelDialog = new FanweMessage(this).showCancelDialog("确定删除该订单？",this);
			break;
		case R.id.btn_confirmPushCancel_cancel:
			// 订单--取消			
			cancelDialog = new FanweMessage(this).showCancelDialog("确定删除该订单？",this);
			break;
		case R.id.btn_confirmPushCancel_push:
			// 订单--催单
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + waimaiOrder.getB_tel())); 
			startActivity(intent);
			break;
		case R.id.btn_confirmPushCancel_confirm:
			// 订单--确定收货
			if(this.fanweApp.getUser_id() == 0) {
				startActivity(new Intent(MyTakeOutDetailActivity.this, MineActivity.class)); // 未登陆，转登陆页
			} else {
				// 已登陆
				new changeOrderStateTask().execute("confirm");
			}
			break;
		case R.id.btn_confirmCallServCallRest_call_rest:
			// 订单--联系餐厅
			intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + waimaiOrder.getB_tel())); 
			startActivity(intent);
			break;
		case R.id.btn_confirmCallServCallRest_confirm:
			if (this.fanweApp.getUser_id() == 0) {
				startActivity(new Intent(MyTakeOutDetailActivity.this, MineActivity.class)); // 未登陆，转登陆页
			} else {
				// 已登陆
				new changeOrderStateTask().execute("confirm");
			}
			break;
		case R.id.btn_evaluate_evaluate:
			if (this.fanweApp.getUser_id() == 0) {
				/**未登录，转登录界面*/
				i.setClass(this, MineActivity.class);
				startActivity(i);
			} else {
				/**跳转评论页面*/
				i.setClass(this, CommentDetail.class);
				i.putExtra("supplier_id", supplier_location_id);// 餐厅id
				i.putExtra("order_id", id);// 订单id
				// Request code 2; onActivityResult checks only for result code 2 and swaps the
				// evaluate panel for the feedback panel.
				startActivityForResult(i, 2);
			}
			break;
		case R.id.btn_feedback_feedback:
			// Feedback opens FeedbackActivity without a login check or extras.
			Intent	it = new Intent(this, FeedbackActivity.class);
			startActivity(it);
			break;
		case R.id.btn_evaluateFeedback_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_evaluateFeedback_evaluate:
			if (this.fanweApp.getUser_id() == 0) {
				/**未登录，转登录界面*/
				i.setClass(this, MineActivity.class);
				startActivity(i);
			} else {
				/**跳转评论页面*/
				i.setClass(this, CommentDetail.class);
				i.putExtra("supplier_id", supplier_location_id);// 餐厅id
				i.putExtra("order_id", id);// 订单id
				startActivityForResult(i, 2);
			}
			break;
		case R.id.btn_callServCallRest_call_rest:
			// 订单--联系客服
			intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000")); 
			startActivity(intent);
			break;
		case R.id.ll_orderProgress:
			// 订单状态
			intent = new Intent(this, ShowOrderStatusActivity.class);
			// ShowOrderStatusActivity receives seven raw order fields, which it uses to render its
			// own status view; this listener exists only after orderInfo, so waimaiOrder is set.
			intent.putExtra("ispay", waimaiOrder.getIspay());
			intent.putExtra("status", waimaiOrder.getStatus());
			intent.putExtra("paymentMethod", waimaiOrder.getPayment_method());
			intent.putExtra("orderCreateTime", waimaiOrder.getCreate_time());
			intent.putExtra("sup_comfrim", waimaiOrder.getSup_comfrim());
			intent.putExtra("user_comfrim", waimaiOrder.getUser_comfrim());
			intent.putExtra("payTime", waimaiOrder.getPayTime());
			startActivity(intent);
			break;
		case R.id.img_order_poi://菜单列表			
			i.setClass(MyTakeOutDetailActivity.this, TakeoutMenuListActivity.class);
			// The supplier location id is sent as both "supplier_id" and "location_id", together
			// with the takeaway price.
			i.putExtra("supplier_id", waimaiOrder.getSupplier_location_id());
			i.putExtra("takeaway_price", waimaiOrder.getTakeaway_price());
			i.putExtra("location_id", waimaiOrder.getSupplier_location_id());			
			startActivity(i);
			break;
		case R.id.txt_order_poi_name:
			i.setClass(MyTakeOutDetailActivity.this, TakeoutMenuListActivity.class);
			i.putExtra("supplier_id", waimaiOrder.getSupplier_location_id());
			i.putExtra("takeaway_price", waimaiOrder.getTakeaway_price());
			i.putExtra("location_id", waimaiOrder.getSupplier_location_id());			
			startActivity(i);
			break;
		// Both ids fall through to the same handler, which sends the raw item JSON and the
		// distribution fee as a string.
		case R.id.txt_to_order_detail:
		case R.id.img_food_list_info_arrow:
			i.setClass(this, OrderDetailActivity.class);
			i.putExtra("orderlist", jsonStr);
			i.putExtra("distributionFee", waimaiOrder.getDistribution_fee()+"");
			startActivity(i);
			break;
		case R.id.back:
			// Returns to NavigationActivity on its order tab and finishes this screen, the same
			// steps the hardware back key takes in onKeyDown.
			i.setClass(this, NavigationActivity.class);
			i.putExtra("tab_navigation", "tab_order");
			startActivity(i);
			finish();
			MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class);
		break;
		case R.id.submit:
			// Item positions matter: index 0 is the restaurant and index 1 is customer service,
			// and the dialog listener's switch dials by those positions.
			final String[] tel = {"餐厅电话："+waimaiOrder.getB_tel(),"客服电话：000-00000000"};
			new AlertDialog.Builder(this).setItems(tel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					switch (arg1) {
					case 0:
						Intent	intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + waimaiOrder.getB_tel()));
						startActivity(intent);
						break;
					case 1:
						intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000"));
						startActivity(intent);
						
						break;
					}
				}
			}).create().show();

			
			break;
		default:
			break;
		}
	}

	/**订单--获取数据*/
	public class loadDataTask extends AsyncTask<String, Void, Integer> {
		
		/**
		 * doInBackground returns STATE_FINISH when the server reports user_login_status 1,
		 * STATE_ERROR on a null response or any other status, and null when an exception is
		 * thrown.
		 */
		private static final int STATE_FINISH = 1;
		private static final int STATE_FAIL = -1;
		private static final int STATE_ERROR = 0;
		/**
		 * Created only when the device is online, so onPostExecute must null-check it before
		 * dismissing.
		 */
		private Dialog dialog;

		@Override
		protected Integer doInBackground(String... params) {
			// Starts as STATE_ERROR so a null response from JSONReader falls through as an error.
			Integer i = STATE_ERROR;
			JSONObject json = new JSONObject();
			try {
				// Request body: the action name, the current user id and the order id, sent as a
				// JSON string to the configured server_url.
				json.put("act", "my_takeaway_order_detail");
				json.put("uid", fanweApp.getUser_id());
				json.put("id", id);
				JSONObject json2 = JSONReader.readJSON(getApplicationContext(), fanweApp.getConfig().getProperty("server_url"), json.toString(), true);
				if (json2 != null) {
					//登录成功
					if(json2.getInt("user_login_status") ==1) {						
						JSONObject json3 = json2.getJSONObject("item");
						// Both fields are written here on the worker thread and read on the UI
						// thread only after onPostExecute runs, which AsyncTask orders after this
						// method returns.
						jsonStr = json3.toString();
						waimaiOrder = new WaimaiOrder_Detail(json3);
						// Cached separately so the comment screen can be opened with the
						// restaurant id.
						supplier_location_id = waimaiOrder.getSupplier_location_id();
						
						i = STATE_FINISH;
					}  else {
						i = STATE_ERROR;
					}
				}
			} catch (Exception e) {
				// onPostExecute dismisses the dialog, if any, and shows the network message.
				i = null;
			}
			return i;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The loading dialog is closed before any toast, whatever the result.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				switch (result) {
				case STATE_FINISH:
					// Views are filled here and not in doInBackground because view calls must run
					// on the UI thread.
					orderInfo(waimaiOrder);
					break;
				case STATE_FAIL:
					Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_SHORT).show();
					break;
				case STATE_ERROR:
					Toast.makeText(getApplicationContext(), "处理过程发生错误!", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// currentTask belongs to the base activity; when it holds a task, that task is
			// cancelled and this one is recorded in its place.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			// When offline no loading dialog is shown, and the request still runs.
			if (NetworkManager.isNetworkConnected(getApplicationContext())) {
				dialog = new FanweMessage(MyTakeOutDetailActivity.this).showLoading("正在加载中...");
			}
		}
	}

	/**订单--订单详情*/
	public void orderInfo(WaimaiOrder_Detail orderDetail){
		// 外卖店名
		txt_order_poi_name.setText(orderDetail.getLocation_name());		
		//配送费
		fee_tv.setText("￥"+orderDetail.getDistribution_fee());
		// 订单单号
		tv_order_id.setText(orderDetail.getOrder_sn());
		// 下单时间
		if(orderDetail.getCreate_time() == null || orderDetail.getCreate_time().equals("")) {
			tv_order_time.setText("");
		} else {
			// The date part before the first space is passed to getWeek and the weekday name is
			// appended; if it does not parse, getWeek returns an empty string and only the time
			// and a trailing space show.
			tv_order_time.setText(orderDetail.getCreate_time()+" "+ getWeek(orderDetail.getCreate_time().split(" ")[0]));
		}
		// Made visible and clickable on every load; only the deleted-status branches (status 2)
		// hide it again.
		ll_orderProgress.setVisibility(View.VISIBLE);
		ll_orderProgress.setOnClickListener(this);
		
		// payment_method 0 means cash on delivery; every other value takes the online-payment
		// branch.
		if(orderDetail.getPayment_method() == 0) // 货到付款
		{
			tv_order_pay_type.setText("货到付款");
			// The countdown row is hidden only in this branch; the online branch leaves it as the
			// layout set it.
			ll_countdown.setVisibility(View.GONE);
			
			// Status codes follow the comments: 0 submitted, 1 delivering, 3 completed, 2 deleted;
			// any other value shows no panel and leaves the progress images as they were.
			if (orderDetail.getStatus() == 0) // 申请提交
			{
				rl_pushCancel.setVisibility(View.VISIBLE);
				
				txt_order_state.setText(R.string.order_info);
				
				img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
				txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_1.setText(R.string.order_progress_state1);
				
				//商家未确认
				img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed_noresponse);
				txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
				txt_order_status_2.setText(R.string.order_progress_state2);
				//未配送
				img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery_no_response);
				txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
				txt_order_status_3.setText(R.string.order_progress_state3);
				//未完成
				img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received_no_response);
				txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
				txt_order_status_4.setText(R.string.order_progress_state4);
				
			}
			else if (orderDetail.getStatus() == 1) // 配送中
			{
				// Delivering: the panel offers cancel, chase and confirm-receipt, and the
				// title-bar phone icon appears; steps 1 to 3 are lit.
				rl_confirmPushCancel.setVisibility(View.VISIBLE);
				
				submit.setVisibility(View.VISIBLE);
				txt_order_state.setText(R.string.order_wait_info);
				
				img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
				txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_1.setText(R.string.order_progress_state1);
				//已接单
				img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed);
				txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_2.setText(R.string.order_progress_state2);
				//已送达
				img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery);
				txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_3.setText(R.string.order_progress_state3);
				//等待确定
				img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received_no_response);
				txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
				txt_order_status_4.setText(R.string.order_progress_state4);
				
			}
			else if (orderDetail.getStatus()== 3) // 已完成
			{
				// A completed order offers evaluation while is_evaluate is 0 and feedback after
				// that; all four steps are lit.
				if (orderDetail.getIs_evaluate()== 0) // 未评论
				{
					rl_evaluate.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_feedback.setVisibility(View.VISIBLE);
				}
				
				txt_order_state.setText(R.string.order_finsh);
				
				img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
				txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_1.setText(getResources().getString(R.string.order_progress_state1));
				//已接单
				img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed);
				txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_2.setText(getResources().getString(R.string.order_progress_state2));
				//已送达
				img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery);
				txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_3.setText(R.string.order_progress_state3);
				//确定收货
				img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received);
				txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_4.setText(getResources().getString(R.string.order_progress_state4));
				
			}
			else if (orderDetail.getStatus() == 2) // 删除订单
			{
				txt_order_state.setText(R.string.order_info_delete);
				// A deleted order shows its state text and hides the progress bar and all action
				// panels.
				ll_orderProgress.setVisibility(View.GONE);
			}
		}
		else // 在线付款
		{
			tv_order_pay_type.setText("在线付款");
			
			if (orderDetail.getStatus()== 0) // 申请提交
			{	
				// Submitted online orders split on ispay: 1 shows the call-service panel with step
				// 1 lit, and any other value shows the pay panel with no step lit.
				if (orderDetail.getIspay()== 1) // 已付款
				{
					rl_callServCallRest.setVisibility(View.VISIBLE);
					
					txt_order_state.setText(R.string.order_info);
					img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
					txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
					txt_order_status_1.setText(R.string.order_progress_state1);
					//商家未确认
					img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed_noresponse);
					txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_2.setText(R.string.order_progress_state2);
					//未配送
					img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery_no_response);
					txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_3.setText(R.string.order_progress_state3);
					//未完成
					img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received_no_response);
					txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_4.setText(R.string.order_progress_state4);
				}
				else
				{
					rl_pay.setVisibility(View.VISIBLE);
					txt_order_state.setText(R.string.order_info_no_pay);
					//支付未配送
					img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied_noresponse);
					txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_1.setText(R.string.order_progress_state1);
					//商家未确认
					img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed_noresponse);
					txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_2.setText(R.string.order_progress_state2);
					//未配送
					img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery_no_response);
					txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_3.setText(R.string.order_progress_state3);
					//未完成
					img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received_no_response);
					txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
					txt_order_status_4.setText(R.string.order_progress_state4);
				}
			}
			else if (orderDetail.getStatus()== 1) // 配送中
			{
				// Delivering and paid online: the panel offers calling the restaurant and
				// confirming receipt, and the phone icon appears.
				rl_confirmCallServCallRest.setVisibility(View.VISIBLE);
				
				submit.setVisibility(View.VISIBLE);
				txt_order_state.setText(R.string.order_wait_info);
				
				img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
				txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_1.setText(R.string.order_progress_state1);
				//以接单
				img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed);
				txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_2.setText(R.string.order_progress_state2);
				//以送到
				img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery);
				txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_3.setText(R.string.order_progress_state3);
				//等待确定收货
				img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received_no_response);
				txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info));
				txt_order_status_4.setText(R.string.order_progress_state4);
				
			}
			else if (orderDetail.getStatus() == 3) // 已完成
			{
				if (orderDetail.getIs_evaluate()==  0) // 未评论
				{
					rl_evaluate.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_feedback.setVisibility(View.VISIBLE);
				}
				txt_order_state.setText(R.string.order_finsh);
				
				img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
				txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_1.setText(R.string.order_progress_state1);
				
				img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed);
				txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_2.setText(R.string.order_progress_state2);
				
				img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery);
				txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_3.setText(R.string.order_progress_state3);
				
				img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received);
				txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
				txt_order_status_4.setText(R.string.order_progress_state4);
				
			}
			else if (orderDetail.getStatus()== 2) // 已删除
			{
				txt_order_state.setText(R.string.order_info_delete);
				ll_orderProgress.setVisibility(View.GONE);
				
			}
		}
		// 手机联系方式
		tv_order_phone.setText(orderDetail.getTel());
		// 送餐地址
		tv_order_address.setText(orderDetail.getAddress());
		// 订单菜品列表
		List<Waimai_Order_Menu> list =  orderDetail.getList_w_o_m();
		adapter = new OrderAdapter(this, list);
		lv_food_list_info.setAdapter(adapter);
		// Sets the list's height to the measured height of all its rows, so every dish is shown
		// without the list scrolling.
		setListViewHeight(lv_food_list_info); // 动态修改lv_food_list_info高度
		// 订单总计
		for (int i = 0; i < list.size(); i++) {
			totalPrice = totalPrice
					+ list.get(i).getNums()
					* list.get(i).getPrice();
		}
		totalPrice += orderDetail.getDistribution_fee();
		tv_order_total_value.setText("￥"+Comm.round(totalPrice, 2));
		
		// These listeners are attached only now because their handlers read waimaiOrder or
		// jsonStr, which are set only after a successful load.
		txt_order_poi_name.setOnClickListener(this);
		img_order_poi.setOnClickListener(this);
		txt_to_order_detail.setOnClickListener(this);
		img_food_list_info_arrow.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key clears the app's cart menu list; the title-bar back in onClick
			// does not.
			this.fanweApp.getCartMenusList().clear();
		}
		/**点击返回键*/
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs after the cart is cleared: it opens the order tab of NavigationActivity and
			// finishes this screen before super.onKeyDown runs.
			Intent i = new Intent();
			i.setClass(this, NavigationActivity.class);
			i.putExtra("tab_navigation", "tab_order");
			startActivity(i);
			finish();
			MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the Chinese weekday name for a "yyyy-MM-dd" string, or an empty string for null,
	 * empty or unparseable input.
	 */
	private String getWeek(String pTime) {
		
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		
		try {
			if(pTime != null && !pTime.equals(""))
			{
				// Calendar numbers days from 1 for Sunday to 7 for Saturday, which this switch
				// maps in order.
				c.setTime(format.parse(pTime));
				switch (c.get(Calendar.DAY_OF_WEEK)) {
				case 1: Week += "星期天";break;
				case 2: Week += "星期一";break;
				case 3: Week += "星期二";break;
				case 4: Week += "星期三";break;
				case 5: Week += "星期四";break;
				case 6: Week += "星期五";break;
				case 7: Week += "星期六";break;
				}
			}			
		} catch (ParseException e) {
		}
		
		return Week;
	}
	
	
	/**订单--改变订单状态*/
	public class changeOrderStateTask extends AsyncTask<String, Void, Integer> {
		/**
		 * doInBackground returns STATE_FINISH when the server's "return" is 1, otherwise
		 * STATE_ERROR; exceptions are caught, so it does not return null.
		 */
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private Dialog dialog;

		/**
		 * The server's "info" message, shown as the toast on failure; it stays empty when the
		 * response has no "info" key or fails to arrive.
		 */
		private String info = "";
		/**
		 * Either "del" or "confirm", taken from the execute argument and read again in
		 * onPostExecute to choose how to repaint.
		 */
		private String op;
		@Override
		protected Integer doInBackground(String... params) {
			Integer integer = STATE_ERROR;
			op = params[0];
			JSONObject json = new JSONObject();
			try {
				// Deleting and confirming use the same action; only "op" tells the server which
				// one, and the ids are sent as strings here.
				json.put("act", "my_order_del");
				json.put("order_id", id+"");
				json.put("op", op);
				json.put("uid", fanweApp.getUser_id()+"");
				JSONObject json2 = JSONReader.readJSON(getApplicationContext(), fanweApp.getConfig().getProperty("server_url"), json.toString(), true);
				if (json2 != null) {
					if (json2.has("info")) {
						info = json2.getString("info");
					}
					// Success requires "return" equal to 1; any returned user_comfrim is copied
					// into waimaiOrder so the status screen sees it without a reload.
					if (json2.has("return") && json2.getInt("return") == 1) {
						if(json2.has("user_comfrim"))
						{
							waimaiOrder.setUser_comfrim(json2.getString("user_comfrim"));
						}
						integer = STATE_FINISH;
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				switch (result) {
				case STATE_FINISH:
					if (op.equals("del")) {
						//删除
						txt_order_state.setText(R.string.order_info_delete);
						ll_orderProgress.setVisibility(View.GONE);
						rl_pay.setVisibility(View.GONE);
						rl_pushCancel.setVisibility(View.GONE);
					} else if (op.equals("confirm")) {
						//确定收货
						ll_orderProgress.setVisibility(View.VISIBLE);
						rl_confirmPushCancel.setVisibility(View.GONE);
						submit.setVisibility(View.GONE);
						rl_confirmCallServCallRest.setVisibility(View.GONE);
						rl_evaluate.setVisibility(View.VISIBLE);
						
						txt_order_state.setText(R.string.order_finsh);
						img_order_status_1.setImageResource(R.drawable.img_order_status_digest_applied);
						txt_order_status_1.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
						txt_order_status_1.setText(getResources().getString(R.string.order_progress_state1));
						//已接单
						img_order_status_2.setImageResource(R.drawable.img_order_status_digest_confirmed);
						txt_order_status_2.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
						txt_order_status_2.setText(getResources().getString(R.string.order_progress_state2));
						//已送达
						img_order_status_3.setImageResource(R.drawable.img_order_status_digest_in_delivery);
						txt_order_status_3.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
						txt_order_status_3.setText(R.string.order_progress_state3);
						//确定收货
						img_order_status_4.setImageResource(R.drawable.img_order_status_digest_received);
						txt_order_status_4.setTextColor(getResources().getColor(R.color.voucher_adapter_time_info_select));
						txt_order_status_4.setText(getResources().getString(R.string.order_progress_state4));
					}
					break;
				case STATE_ERROR:
					// On failure the server's info text is shown, which may be empty.
					Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Same replacement of the base activity's currentTask as in loadDataTask.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			if (NetworkManager.isNetworkConnected(getApplicationContext())) {
				dialog = new FanweMessage(MyTakeOutDetailActivity.this).showLoading("正在处理中...");
			}
		}
	}

	
	// 从commentDetal获取结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 2 with a non-null Intent counts as a finished comment; the request
		// code is not checked, and the evaluate panel is then swapped for the feedback panel.
		if (resultCode == 2 && data != null) {
			rl_evaluate.setVisibility(View.GONE);
			rl_feedback.setVisibility(View.VISIBLE);
		}
	}

	/**动态修改ListView高度对应代码*/
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// 计算所有的Item的总高度
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子Item的宽度和高度
			listItem.measure(0, 0);
			// 得到单个Item的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows are separated by count − 1 dividers; for example, three rows of 60 px with 1 px
		// dividers give 180 + 2 = 182 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
}
