/*
 * Shows the shopping cart as an order confirmation screen for a takeout order, where the user
 * picks a delivery address, a delivery time slot, a payment method and a coupon, and then posts
 * the order to the server. onCreate reads the restaurant, discount, fee, opening hours and flags
 * from intent extras. It builds the views and, for a logged-in user, loads saved addresses in the
 * background. Taps go through one onClick, and other screens report back through onActivityResult,
 * keyed on resultCode. Tapping pay checks the phone and address, then starts CalcCartTask, which
 * reads the form, sends the cart, and on success clears the shared cart and opens payment or order
 * detail. Leaving by the back button or the back key also clears the cart.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.CartMenus;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.entity.MenuItem;
import com.zalvonix.jiaogeniu.utils.Comm;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 * 
 */

@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class TakeoutSubmitOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_list_menus, delivery;
	private TextView tv_total_num, tv_cart_toal_money, fee_tv, discont,
			tv_discount, youhui_content, title;
	// Discount and delivery fee from the intent. The fee is already inside total_money;
	// initComponent and the online choice subtract the discount from the displayed total, while
	// pay on delivery shows the total without it.
	private int showDiscont = 0, showFee = 0;
	private RelativeLayout back, takeout_time, youhui, shop_pay, online,
			online_submit_discont, order_confirm_discount;
	private ImageView online_img, pay_shop_img, img_et_bill_head, to_delivery;
	private TextView order_confirm_discount_tv;
	private EditText et_phone, et_name, et_address, et_bemerkung, et_bill_head;
	private LinearLayout ll_et_bill_head;
	private OrderCartAdapter adapter;
	private int total_num = 0;
	// Delivery window in whole hours; onCreate replaces any end hour outside 9..18 with the pair 9
	// and 18.
	private int startHour = 0, endHour = 0, location_id;
	private int is_first_order_yh = 0;
	private int is_online = 0;
	private int is_invoice = 0;
	private String[] timeDate;
	private TextView takeout_time_tv;
	private List<DeliveryAddr> addrlist;
	private Button btn_pay;
	// 1 means online payment and 2 pay on delivery. It decides whether a coupon is sent and which
	// screen follows a successful order.
	private int payment_method = 1;
	private double total_money = 0;
	// Sent as send_time; stays "00:00" unless a slot is picked from the time dialog.
	private String selectDate = "00:00";
	private String current, date_content;
	// Coupon serial and password returned by the coupon screen; the submit task sends them only
	// when payment_method is 1.
	private String ecv_sn = null;
	private String ecv_pwd = null;
	// Set to the current time once in onCreate, so the time slots reflect when the screen was
	// opened, not when the dialog is shown.
	private Time localTime= new Time();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_order);
		location_id = getIntent().getIntExtra("location_id", location_id);
		showDiscont = getIntent().getIntExtra("reduce_money", showDiscont);
		showFee = getIntent().getIntExtra("distribution_fee", showFee);
		startHour = getIntent().getIntExtra("openHour", startHour);
		endHour = getIntent().getIntExtra("closeHour", endHour);
		is_invoice = getIntent().getIntExtra("is_invoice", 0);
		// Example: extras of 10 and 22 become 9 and 18, because 22 is above 18; a valid start hour
		// is overwritten too.
		if (endHour < 9 || endHour > 18) {
			startHour = 9;
			endHour = 18;
		}
		is_first_order_yh = getIntent().getIntExtra("is_first_order_yh",
				is_first_order_yh);
		is_online = getIntent().getIntExtra("is_online", is_online);
		localTime.setToNow();
		addrlist = new ArrayList<DeliveryAddr>();
		total_num = fanweApp.getCartMenusList().getCartNum();
		// The fee is included here and the discount is not; display code subtracts showDiscont
		// separately.
		total_money = fanweApp.getCartMenusList().getCartTotal()
				+ showFee;
		// A zero restaurant id only warns; the screen still loads and 0 is sent as location_id.
		if (location_id == 0) {
			Toast.makeText(this, "餐厅ID出错", Toast.LENGTH_SHORT).show();
		}
		initComponent();
		// Logged-out users get no address lookup, so the contact fields stay empty until a later
		// onRestart after login.
		if (fanweApp.getUser_id() != 0) {
			new LoadAddrListTask().execute();
		}
		
	}

	
	
	// Loads the address list on return from another screen (e.g. after logging in) while no
	// address is shown yet, so an address picked in the meantime stays.
	@Override
	protected void onRestart() {
		super.onRestart();
		if (fanweApp.getUser_id() != 0 && et_address.getText().length() == 0) {
			new LoadAddrListTask().execute();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:// 立即预定
			if (fanweApp.getUser_id() != 0) {
				// Accepts 11 digits in groups of 3, 3 and 5, with optional parentheses around the
				// first group and optional hyphens. So 13812345678 and (138)123-45678 both match,
				// while spaces or a leading plus sign do not.
				String regex = "^\\(?(\\d{3})\\)?[-]?(\\d{3})[-]?(\\d{5})$";
				Pattern pattern = Pattern.compile(regex);
				String inputStr = et_phone.getText().toString();
				Matcher matcher = pattern.matcher(inputStr);
				// The phone is checked before the address, so a form with both wrong reports only
				// the phone.
				if (matcher.matches()) {
					if (et_address.getText().toString() != null
							&& !"".equalsIgnoreCase(et_address.getText()
									.toString())) {
						new CalcCartTask().execute();
					} else {
						Toast.makeText(this, "请填写准确的外卖地址！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "您填写的电话号码有误！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Intent intent = new Intent(this, MineActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.delivery:
		case R.id.et_name:
		case R.id.et_phone:
		case R.id.et_address:
		case R.id.to_delivery:
			// Logged-in users open the address list with request code 1, and others go to
			// MineActivity with request code 3. onActivityResult only looks at resultCode, so a
			// reply is handled by its value, whichever screen sent it.
			if (fanweApp.getUser_id() != 0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(this, DeliveryMenuAddressActivity.class);
				intent.putExtra("id", "");
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(this, MineActivity.class);
				intent.putExtra("id", "");
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.youhui:
			if (fanweApp.getUser_id() == 0) {
				Intent intent = new Intent();
				intent.setClass(this, MineActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(this, CouponActivity.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.takeout_time:// 选取外卖时间
			// getTime always adds at least one slot, so the dialog appears on every tap, and it is
			// rebuilt from the same localTime each time.
			timeDate = getTime();
			if (timeDate.length != 0) {
				new AlertDialog.Builder(this)
						.setTitle("请选择送达时间")
						.setItems(timeDate,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The picked string is both shown and sent as send_time,
										// including the immediate-delivery entry.
										takeout_time_tv.setText(timeDate[which]);
										selectDate = timeDate[which];
									}
								}).create().show();
			}
			break;
		case R.id.online:
			payment_method = 1;
			online_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
			pay_shop_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
			// Example: with total_money 50.0 and showDiscont 5, the total reads 45.0 and
			// tv_discount reads 50.0.
			if (showDiscont != 0) {
				online_submit_discont.setVisibility(View.VISIBLE);
				tv_cart_toal_money.setText("￥"
						+ (Comm.round(total_money, 2) - showDiscont));
				tv_discount.setText("￥" + Comm.round(total_money, 2));
			} else {
				online_submit_discont.setVisibility(View.GONE);
				tv_cart_toal_money.setText("￥"
						+ Comm.round(total_money, 2));
			}
			// Clearing the label does not clear ecv_sn; the submit task simply leaves the coupon
			// out unless payment_method is 1.
			youhui_content.setText("");
			break;
		case R.id.shop_pay:
			payment_method = 2;
			online_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
			pay_shop_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
			online_submit_discont.setVisibility(View.GONE);
			tv_cart_toal_money.setText("￥" + Comm.round(total_money, 2));
			youhui_content.setText("");
			break;
		case R.id.back:
			Intent intent = new Intent();
			// The cart is cleared before leaving, so the takeout tab starts with an empty cart.
			fanweApp.getCartMenusList().clear();
			intent.setClass(this, NavigationActivity.class);
			intent.putExtra("tab_navigation", "tab_takeout");
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(
					NavigationActivity.class);
			break;
		default:
			break;
		}
	}

	private String[] getTime() {
		List<String> list = new ArrayList<String>();
		date_content = (localTime.year) + "-" +(localTime.month+1)+"-"+localTime.monthDay+" ";
		current = localTime.hour + ":" + localTime.minute+ " ";
		String time_content = "";
		// Once the opening hour is reached, immediate delivery is offered first and the first slot
		// is 30 minutes from now. Before opening, the first slot is calculate(startHour, 31), e.g.
		// "10:01" for a start hour of 9.
		if (localTime.hour >= startHour) {
			list.add("立即送餐");
			time_content = calculate(localTime.hour, localTime.minute);
		} else if (localTime.hour < startHour) {
			time_content = calculate(startHour, 31);
		}
		list.add(time_content);
		// Steps 30 minutes until the slot's hour reaches endHour, and the step that crosses it is
		// replaced by endHour:00. Example: 16:20 with endHour 18 gives immediate, 16:50, 17:20,
		// 17:50, 18:00. A first slot already past the end, such as 19:10 from 18:40, skips the
		// loop.
		while (Integer.parseInt(time_content.split(":")[0]) < endHour) {
			time_content = calculate(Integer.parseInt(time_content.split(":")[0]),Integer.parseInt(time_content.split(":")[1]));
			if (Integer.parseInt(time_content.split(":")[0]) >= endHour) {
				time_content = endHour + ":" + "00";
				list.add(time_content);
			} else {
				list.add(time_content);
			}
		}
		String[] times = new String[list.size()];
		for (int k = 0; k < list.size(); k++) {
			times[k] = list.get(k);
		}
		return times;
	}

	// Returns hour:minute 30 minutes later. A result under 10 minutes gets a leading zero: 9:45
	// gives 10:15, and 9:35 gives 10:05. A sum of exactly 60 gives hour+1 followed by ":00". From
	// hour 23 the hour wraps to "00".
	private String calculate(int hour, int minute) {
		String time_content = "";
		if ((minute + 30) == 60) {
			time_content = (hour + 1) + ":" + "00";
		} else if ((minute + 30) > 60) {
			if (hour < 23) {
				if ((minute + 30) < 70) {
					time_content = (hour + 1) + ":" + "0"
							+ (minute + 30 - 60);
				} else {
					time_content = (hour + 1) + ":" + (minute + 30 - 60);
				}
			} else if (hour == 23) {
				if ((minute + 30) < 70) {
					time_content = "00" + ":" + "0" + (minute + 30 - 60);
				} else {
					time_content = "00" + ":" + (minute + 30 - 60);
				}
			}
		} else {
			// A sum under 60 is at least 30, so no padding is needed: 9:05 gives 9:35.
			time_content = hour + ":" + (minute + 30);
		}
		return time_content;
	}

	private void initComponent() {
		ll_list_menus = (LinearLayout) findViewById(R.id.ll_list_menus);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_total_num.setText(total_num + "份");
		tv_cart_toal_money = (TextView) findViewById(R.id.tv_cart_toal_money);
		// The initial total subtracts the discount whatever method is preselected, including when
		// is_online is 2.
		tv_cart_toal_money.setText("￥"+(Comm.round(total_money, 2) - showDiscont));
		discont = (TextView) findViewById(R.id.discont);
		if (showDiscont != 0) {
			discont.setVisibility(View.VISIBLE);
			discont.setText("立减" + showDiscont + "元");
		} else {
			discont.setVisibility(View.GONE);
		}
		online_img = (ImageView) findViewById(R.id.online_img);
		pay_shop_img = (ImageView) findViewById(R.id.pay_shop_img);
		online_submit_discont = (RelativeLayout) findViewById(R.id.online_submit_discont);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_discount.setText("￥" + Comm.round(total_money, 2));
		youhui = (RelativeLayout) findViewById(R.id.youhui);
		// The coupon row starts hidden, so its click case runs only if something makes the row
		// visible.
		youhui.setVisibility(View.GONE);
		youhui_content = (TextView) findViewById(R.id.youhui_content);
		youhui_content.setVisibility(View.VISIBLE);
		youhui_content.setText("");
		youhui_content.setTextColor(getResources().getColor(
				R.color.text_color_gray));
		takeout_time_tv = (TextView) findViewById(R.id.takeout_time_tv);
		
		if (localTime.hour >= startHour) {
			takeout_time_tv.setText("立即点餐");
		} else if (localTime.hour < startHour) {
			takeout_time_tv.setText("未选择");
		}
		order_confirm_discount = (RelativeLayout) findViewById(R.id.order_confirm_discount);
		order_confirm_discount_tv = (TextView) findViewById(R.id.order_confirm_discount_tv);
		if (is_first_order_yh != 0) {
			order_confirm_discount.setVisibility(View.VISIBLE);
			order_confirm_discount_tv.setText("￥" + showDiscont);
		} else {
			order_confirm_discount.setVisibility(View.GONE);
		}
		youhui.setOnClickListener(this);
		shop_pay = (RelativeLayout) findViewById(R.id.shop_pay);
		shop_pay.setOnClickListener(this);
		online = (RelativeLayout) findViewById(R.id.online);
		online.setOnClickListener(this);
		// With is_online 2, online payment is shown but cannot be tapped, and pay-on-delivery is
		// selected.
		if (is_online == 2) {// 在线支付未开启
			payment_method = 2;
			online.setVisibility(View.VISIBLE);
			online.setOnClickListener(null);
			online_submit_discont.setVisibility(View.GONE);
			online_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
			pay_shop_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
		} else {
			if (showDiscont == 0) {
				online_submit_discont.setVisibility(View.GONE);
			} else {
				online_submit_discont.setVisibility(View.VISIBLE);
			}
		}
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("确认订单");
		et_phone = (EditText) findViewById(R.id.et_phone);
		// The three contact fields are not focusable, so a tap opens the address screen through
		// onClick instead of the keyboard.
		et_phone.setFocusable(false);
		et_phone.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setFocusable(false);
		et_name.setOnClickListener(this);
		delivery = (LinearLayout) findViewById(R.id.delivery);
		delivery.setOnClickListener(this);
		to_delivery = (ImageView) findViewById(R.id.to_delivery);
		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setOnClickListener(this);
		et_address.setFocusable(false);
		et_bemerkung = (EditText) findViewById(R.id.et_bemerkung);
		takeout_time = (RelativeLayout) findViewById(R.id.takeout_time);
		takeout_time.setOnClickListener(this);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		fee_tv.setText("￥" + showFee);
		et_bill_head = (EditText) findViewById(R.id.et_bill_head);
		ll_et_bill_head = (LinearLayout) findViewById(R.id.ll_et_bill_head);
		img_et_bill_head = (ImageView) findViewById(R.id.img_et_bill_head);
		// The invoice header input is shown only when is_invoice is exactly 1; its text is sent as
		// invoice either way, empty when hidden.
		if (is_invoice == 1) {
			ll_et_bill_head.setVisibility(View.VISIBLE);
			img_et_bill_head.setVisibility(View.VISIBLE);
		} else {
			ll_et_bill_head.setVisibility(View.GONE);
			img_et_bill_head.setVisibility(View.GONE);
		}
		// Rows are built by calling getView directly and added to a LinearLayout, so every cart
		// item is inflated at once and the rows are not rebuilt if the cart changes later.
		adapter = new OrderCartAdapter(this, fanweApp.getCartMenusList());
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			ll_list_menus.addView(view, i);
		}
	}

	public class OrderCartAdapter extends ArrayAdapter<CartMenus> {
		public OrderCartAdapter(Context context, List<CartMenus> objects) {
			// Resource id 0 is passed because getView inflates submit_order_item itself.
			super(context, 0, objects);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder is not stored on the view, so the three lookups run on every call.
			ViewHolder holder = new ViewHolder();
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.submit_order_item,
						null);
			}
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			CartMenus cartMenus = getItem(position);
			MenuItem menuItem = cartMenus.getMenus();
			holder.tv_name.setText(menuItem.getName());
			holder.tv_name.setTag(menuItem);
			holder.tv_price.setText("￥" + Comm.round(menuItem.getPrice(), 2));
			holder.tv_price.setTag(menuItem);
			holder.tv_num.setText("X" + cartMenus.getNum());
			holder.tv_num.setTag(cartMenus);
			return view;
		}

		class ViewHolder {
			TextView tv_name, tv_price, tv_num;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 1 carries an address as JSON under DeliveryAddrJson, which fills all
		// three contact fields.
		if (resultCode == 1 && data != null) {
			DeliveryAddr addr = new DeliveryAddr(
					data.getStringExtra("DeliveryAddrJson"));
			et_address.setText(addr.getAddress());
			et_name.setText(addr.getName());
			et_phone.setText(addr.getTel());
		}
		if (resultCode == 2 && data != null) {
			// A coupon returned while pay on delivery is selected is dropped, and the label says
			// why.
			if (payment_method == 1) {
				ecv_pwd = data.getExtras().getString("ecv_pwd");
				ecv_sn = data.getExtras().getString("ecv_sn");
				youhui_content.setText("序列号："+ecv_sn);
			}else{
				youhui_content.setText("货到付款不支持使用优惠券");
				ecv_pwd = null;
				ecv_sn = null;
			}
		}
	}

	// 提交外卖订单
	class CalcCartTask extends AsyncTask<Integer, Void, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private static final int STATE_NO_LOGIN = 2;
		private Dialog dialog;
		private String info = "";
		private JSONObject objResp = null;
		private int order_id = 0;

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				JSONObject obj;
				obj = new JSONObject();
				// Built for the server_url endpoint. sex is always "1", and the form fields are
				// read here on the background thread.
				obj.put("act", "order_takeout");
				obj.put("id", fanweApp.getUser_id() + "");
				obj.put("sex", "1");
				obj.put("contacter", et_name.getText().toString());
				obj.put("send_time", selectDate);
				obj.put("address", et_address.getText().toString());
				obj.put("tel", et_phone.getText().toString());
				obj.put("payment_method", payment_method);
				obj.put("location_id", location_id);
				obj.put("msg", et_bemerkung.getText().toString());
				obj.put("invoice", et_bill_head.getText().toString());
				if (ecv_sn != null && payment_method == 1) {
					obj.put("ecv_sn", ecv_sn);
					obj.put("ecv_pwd", ecv_pwd);
				}
				JSONObject nobj = new JSONObject();
				// Cart items go under menudata as an object keyed by the index strings "0", "1"
				// and so on, each filled by JSONReader.ObjectTojson.
				for (int i = 0; i < fanweApp.getCartMenusList().size(); i++) {
					CartMenus cartMenu = fanweApp.getCartMenusList().get(i);
					JSONObject jobj = new JSONObject();
					JSONReader.ObjectTojson(jobj, cartMenu);
					nobj.put(i + "", jobj);
				}
				obj.put("menudata", nobj);
				objResp = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						obj.toString());
				if (objResp != null) {
					// Login status is checked first, so user_login_status 0 shows the login prompt
					// even if status is 1.
					if (objResp.has("user_login_status")) {
						if (objResp.getInt("user_login_status") == 0) {
							return STATE_NO_LOGIN;
						}
					}
					// info is kept on failure too, so the error toast can append the server's
					// message.
					if (objResp.has("info")) {
						info = objResp.getString("info");
					}
					// A null response, or a missing status or order_id, ends in STATE_ERROR, the
					// last two through the caught JSONException.
					if (objResp.getInt("status") == 1) {
						order_id = objResp.getInt("order_id");
						return STATE_FINISH;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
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
					Toast.makeText(TakeoutSubmitOrderActivity.this,
							"非常抱歉，预订外卖失败！" + info, Toast.LENGTH_LONG).show();
					break;
				case STATE_FINISH:
					// Pay-on-delivery orders go straight to the order detail. Online orders go to
					// the payment page. Both close this screen, and the next order starts from an
					// empty cart.
					fanweApp.getCartMenusList().clear();
					if (payment_method == 2) {
						Toast.makeText(TakeoutSubmitOrderActivity.this,
								"恭喜您预订外卖成功！", Toast.LENGTH_LONG).show();
						// 跳转到外卖详情页面
						Intent intent = new Intent(
								TakeoutSubmitOrderActivity.this,
								MyTakeOutDetailActivity.class);
						intent.putExtra("waimai_id", order_id);
						startActivity(intent);
						finish();
					} else {
						// 跳转到支付页面
						Intent intent = new Intent(
								TakeoutSubmitOrderActivity.this,
								PayActivity.class);
						intent.putExtra("waimai_id", order_id);
						startActivity(intent);
						finish();
					}
					break;
				case STATE_NO_LOGIN:
					Toast.makeText(TakeoutSubmitOrderActivity.this, "请先登录！",
							Toast.LENGTH_LONG).show();
					// 跳转到登陆页面
					Intent intent = new Intent();
					intent.setClass(TakeoutSubmitOrderActivity.this,
							MineActivity.class);
					intent.putExtra("login_flag", 1);
					startActivity(intent);
				}
			} else {
				Toast.makeText(TakeoutSubmitOrderActivity.this,
						R.string.net_error, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			// currentTask comes from the base activity; when it already holds a task, that task is
			// cancelled and this one is recorded in its place.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
			dialog = (new FanweMessage(TakeoutSubmitOrderActivity.this))
					.showLoading("正在生成外卖订单...");
		}

	}

	class LoadAddrListTask extends AsyncTask<String, Integer, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;

		@Override
		protected Integer doInBackground(String... arg0) {
			JSONObject obj = new JSONObject();
			Integer state = STATE_ERROR;
			try {
				obj.put("act", "user_addr_list");
				obj.put("uid", fanweApp.getUser_id());
				JSONObject objResp = JSONReader.readJSON(
						getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						obj.toString(), true);
				if (objResp != null) {
					// The list is cleared only when a response arrives; a response without item
					// then leaves it empty and reports STATE_ERROR.
					addrlist.clear();
					addrlist.addAll(JSONReader.jsonToListDeliveryAddr(objResp
							.getJSONArray("item")));
					state = STATE_FINISH;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case STATE_ERROR:
				Toast.makeText(getApplicationContext(), "数据处理异常",
						10).show();
				break;
			case STATE_FINISH:
				// The first saved address fills the three contact fields; with no saved address,
				// the add-address screen opens with request code 1.
				if (addrlist.size() != 0) {

					et_address.setTextColor(Color.WHITE);
					et_address.setText(addrlist.get(0).getAddress());
					et_address.setFocusable(false);
					et_address.setOnClickListener(TakeoutSubmitOrderActivity.this);

					et_phone.setTextColor(Color.WHITE);
					et_phone.setText(addrlist.get(0).getTel());
					et_phone.setFocusable(false);
					et_phone.setOnClickListener(TakeoutSubmitOrderActivity.this);

					et_name.setTextColor(Color.WHITE);
					et_name.setText(addrlist.get(0).getName());
					et_name.setFocusable(false);
					et_name.setOnClickListener(TakeoutSubmitOrderActivity.this);

					delivery.setOnClickListener(TakeoutSubmitOrderActivity.this);
					delivery.setBackgroundResource(R.color.home_head_bg);
					to_delivery.setVisibility(View.VISIBLE);
					to_delivery
							.setOnClickListener(TakeoutSubmitOrderActivity.this);
				} else {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(TakeoutSubmitOrderActivity.this,
							AddAddrActivity.class);
					intent.putExtra("id", "");
					startActivityForResult(intent, 1);
				}
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = this;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the cart and returns to the takeout tab, as the back button does in
		// onClick, and super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fanweApp.getCartMenusList().clear();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, NavigationActivity.class);
			intent.putExtra("tab_navigation", "tab_takeout");
			startActivity(intent);
			finish();
			MyActivityManager.getActivityManage().removeActivity(
					NavigationActivity.class);
		}

		return super.onKeyDown(keyCode, event);
	}
}
