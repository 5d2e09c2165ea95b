/*
 * Cashier screen for one takeout order. onCreate reads the order id from the launching intent and
 * starts loadDataTask, which fetches the order and its payment methods and hands them to initValue
 * to fill the views and preselect a method. The balance checkbox and the payment list share the
 * states flag on each Payment, so toggling one rewrites the selection in the other. Confirm sends
 * the selected method, plus any coupon returned by CouponActivity, to the server in
 * SubmitOrderTask. Depending on the method's class name, the result closes the screen, starts an
 * Alipay PayTask on a worker thread whose result returns through handler, or builds a WeixinPay
 * request.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindPaymentItemAdapter;
import com.zalvonix.jiaogeniu.entity.Pay;
import com.zalvonix.jiaogeniu.entity.Payment;
import com.zalvonix.jiaogeniu.pay.PayResult;
import com.zalvonix.jiaogeniu.pay.SignUtils;
import com.zalvonix.jiaogeniu.pay.WeixinPay;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;
import com.zalvonix.jiaogeniu.utils.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */
@SuppressLint("ShowToast")
public class PayActivity extends BaseActivity implements View.OnClickListener
{
	/** 支付宝支付结果的消息标识 **/
	private static final int SDK_PAY_FLAG = 1001;

	private RelativeLayout back, youhui; // 返回按钮
	private TextView title, txt_poi_name, txt_total_price, txt_credit,
			txt_need_more, youhui_content;// 标题
	private CheckBox ckb_use_credit;
	private Button btn_pay_confirm;
	/**
	 * Order data from loadDataTask; null until that task succeeds, which is why onActivityResult
	 * checks it before applying a coupon.
	 */
	private Pay pay;
	private NoScrollListView list_pay_type;
	private BindPaymentItemAdapter adapter;
	public static PayActivity payActivity;
	private List<Payment> paymentList; // 支付方式列表

	private int orderID;// 订单ID
	private Intent intent;// 意图
	private boolean isFromNavigation;// 判断是否是从导航的Fragment跳转过来的

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		payActivity = this;
		setContentView(R.layout.pay_activity_cashier);
		// init must run before the task starts so the views exist when onPostExecute calls
		// initValue.
		init();
		new loadDataTask().execute();
	}

	/** 初始化控件 **/
	public void init()
	{
		intent = getIntent();
		// Falls back to 0 when the extra is missing; the value is sent as tid in both server
		// requests.
		orderID = intent.getIntExtra("waimai_id", 0);
		// Defaults to true, so a caller that omits the extra gets the return-to-navigation path in
		// toActivity.
		isFromNavigation = intent.getBooleanExtra("isFromNavigation", true);
		back = (RelativeLayout) findViewById(R.id.back);
		btn_pay_confirm = (Button) findViewById(R.id.btn_pay_confirm);
		title = (TextView) findViewById(R.id.title);
		txt_poi_name = (TextView) findViewById(R.id.txt_poi_name);
		txt_total_price = (TextView) findViewById(R.id.txt_total_price);
		txt_credit = (TextView) findViewById(R.id.txt_credit);
		txt_need_more = (TextView) findViewById(R.id.txt_need_more);
		youhui = (RelativeLayout) findViewById(R.id.youhui);
		youhui_content = (TextView) findViewById(R.id.youhui_content);
		youhui_content.setVisibility(View.VISIBLE);
		youhui_content.setText("");
		ckb_use_credit = (CheckBox) findViewById(R.id.ckb_use_credit);
		list_pay_type = (NoScrollListView) findViewById(R.id.list_pay_type);
		title.setText("订单支付");
		back.setOnClickListener(this);
		btn_pay_confirm.setOnClickListener(this);
		youhui.setOnClickListener(this);
	}

	/** 初始化数据 **/
	@SuppressWarnings("deprecation")
	public void initValue()
	{
		txt_poi_name.setText(pay.getOrder_sn());
		txt_total_price.setText(getResources().getString(R.string.yuan)
				+ String.valueOf(pay.getOrder_price()));
		txt_credit.setText(getResources().getString(R.string.yuan)
				+ String.valueOf(pay.getUser_balance()));
		// 要在paymentlist适配器赋值之前判断
		if (pay.getUser_balance() >= pay.getOrder_price())
		{ // 若余额大于订单金额，应该默认选上余额支付
			ckb_use_credit.setChecked(true);
			// The balance covers the whole price, so nothing is left to pay by another method.
			txt_need_more.setText(getResources().getString(R.string.yuan) + 0);
		} else
		{
			ckb_use_credit.setChecked(false);
			txt_need_more.setText(getResources().getString(R.string.yuan)
					+ String.valueOf(pay.getOrder_price()));
		}

		// Preselects one method by setting its states flag: the Account entry if the balance is
		// used, otherwise index 0, or index 1 when Account itself is at index 0. Example: Account
		// at index 2 and unchecked selects index 0; Account at index 0 with two entries selects
		// index 1. With no Account entry, nothing is selected.
		for (int i = 0; i < paymentList.size(); i++)
		{
			if (paymentList.get(i).getClass_name()
					.equalsIgnoreCase("Account"))
			{
				if (ckb_use_credit.isChecked())
				{
					paymentList.get(i).setStates(true);
				} else
				{
					if (i != 0)
					{
						paymentList.get(0).setStates(true);
					} else if (paymentList.size() > 1)
					{
						paymentList.get(i + 1).setStates(true);
					}
				}
				break;
			}
		}
		adapter = new BindPaymentItemAdapter(this, paymentList, ckb_use_credit);
		list_pay_type.setAdapter(adapter);
		// Run once after the adapter is set, because the list's row count does not change after
		// loading.
		setListViewHeight(list_pay_type);

		ckb_use_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@SuppressWarnings("deprecation")
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checking selects Account alone and sets the amount due to zero. Unchecking
				// clears every flag, selects the first non-Account entry and recomputes the amount
				// due from the order price minus any coupon.
				if (isChecked)
				{
					for (int i = 0; i < paymentList.size(); i++)
					{
						if (paymentList.get(i).getClass_name()
								.equalsIgnoreCase("Account"))
						{
							paymentList.get(i).setStates(true);
						} else
						{
							paymentList.get(i).setStates(false);
						}
					}
					txt_need_more.setText(getResources().getString(
							R.string.yuan)
							+ 0);
				} else
				{
					for (int i = 0; i < paymentList.size(); i++)
					{
						paymentList.get(i).setStates(false);
					}
					for (int j = 0; j < paymentList.size(); j++)
					{
						if (!paymentList.get(j).getClass_name()
								.equalsIgnoreCase("Account"))
						{
							paymentList.get(j).setStates(true);
							break;
						}
					}
					// ecv_money is set only after a coupon comes back from CouponActivity.
					// Example: price 30.0 and coupon "5.0" shows 25.0; coupon "40.0" gives -10 and
					// shows 0.
					if (ecv_money != null && !"".equals(ecv_money)
							&& (!"null".equals(ecv_money)))
					{
						float price = pay.getOrder_price()
								- Float.parseFloat(ecv_money);
						if (price > 0)
						{
							txt_need_more.setText(getResources().getString(
									R.string.yuan)
									+ String.valueOf(price));
						} else
						{
							txt_need_more.setText(getResources().getString(
									R.string.yuan)
									+ 0);
						}
					} else
					{
						txt_need_more.setText(getResources().getString(
								R.string.yuan)
								+ String.valueOf(pay.getOrder_price()));
					}
				}
				// Redraws the rows so they reflect the flags changed above.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 跳转界面 **/
	private void toActivity()
	{
		if (isFromNavigation)
		{ // 如果是从Navigation Fragment 进入的，要跳转到 Navigation 的tab_order
			// Reuses the launching intent, so its extras, such as waimai_id, also reach
			// NavigationActivity.
			intent.setClass(PayActivity.this, NavigationActivity.class);
			intent.putExtra("tab_navigation", "tab_order");
			startActivity(intent);
			this.finish();
			// 从Activity管理中移除Navigation
			MyActivityManager.getActivityManage().removeActivity(
					NavigationActivity.class);
		} else
		{
			this.finish();
		}
	}

	/** 点击物理回退键的方法 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			toActivity();
			// Skipping super.onKeyDown for back keeps the default back handling from starting, so
			// only toActivity decides where to go.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 点击事件 **/
	@SuppressWarnings("deprecation")
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				toActivity();
				break;
			case R.id.btn_pay_confirm: // 提交支付方式
				if (paymentList == null)
				{ // 支付方式未加载成功
					break;
				}
				// Takes the first entry whose flag is set. If none is set, paymentTypeId,
				// paymentType and listId keep their earlier values, initially 0, empty and 0.
				for (int i = 0; i < paymentList.size(); i++)
				{
					if (paymentList.get(i).getStates() == true)
					{
						paymentTypeId = paymentList.get(i).getId();
						paymentType = paymentList.get(i).getClass_name();
						listId = i;
						break;
					}
				}
				// The chosen id is the task parameter and is sent as pay_id.
				new SubmitOrderTask().execute(String.valueOf(paymentTypeId));
				break;
			case R.id.youhui: // 点击优惠券按钮
				if (fanweApp.getUser_id() == 0)
				{ // 未登陆，跳转MineActivity，进入登陆界面
					Intent intent = new Intent();
					intent.setClass(this, MineActivity.class);
					startActivity(intent);
				} else
				{
					Intent localIntent = new Intent();
					localIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					localIntent.setClass(this, CouponActivity.class);
					// onActivityResult tests the result code 2, not this request code.
					startActivityForResult(localIntent, 2);
				}
				break;
		}
	}

	/**
	 * Coupon serial, password and amount from CouponActivity; all null until a coupon is chosen.
	 * ecv_money holds the amount formatted to one decimal place.
	 */
	private String ecv_sn = null;
	private String ecv_pwd = null;
	private String ecv_money = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Only result code 2 is handled, and only once the order has loaded.
		if (resultCode == 2)
		{
			if (data != null && pay != null)
			{
				ecv_pwd = data.getExtras().getString("ecv_pwd");
				ecv_sn = data.getExtras().getString("ecv_sn");
				double money = Double.parseDouble(data.getExtras().getString(
						"ecv_money"));
				// Example: an amount of 5 is stored as "5.0".
				ecv_money = String.format("%.1f", money);
				youhui_content.setText("序列号：" + ecv_sn + ",可减" + ecv_money
						+ "元");
				double price = Double.parseDouble(txt_need_more.getText()
						.toString().split("\uffe5")[1])
						- Float.parseFloat(ecv_money);
				if (price <= 0)
				{
					txt_need_more.setText(getResources().getString(R.string.yuan) + 0);
				} else
				{
					txt_need_more.setText(getResources().getString(R.string.yuan) + price);
				}
			}

		}
	}

	/** 计算ListView显示的高度 **/
	public void setListViewHeight(ListView listView)
	{
		// Measures each row unconstrained, sums the heights and adds one divider between each pair
		// of rows. Example: 3 rows of 60px with 1px dividers give 182px. With no adapter, the
		// layout is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++)
			{
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String partner, String seller_id,
			String out_trade_no, String subject, String body, String total_fee,
			String notify_url)
	{
		// 签约合作者身份ID
		StringBuffer orderInfo = new StringBuffer();
		orderInfo.append("partner=" + "\"" + seller_id + "\"");

		// 签约卖家支付宝账号（商户的收款支付宝账号）
		orderInfo.append("&seller_id=" + "\"" + partner + "\"");

		// 商户网站唯一订单号
		orderInfo.append("&out_trade_no=" + "\"" + out_trade_no + "\"");

		// 商品名称
		orderInfo.append("&subject=" + "\"" + subject + "\"");

		// 商品详情
		orderInfo.append("&body=" + "\"" + body + "\"");

		// 商品金额
		orderInfo.append("&total_fee=" + "\"" + total_fee + "\"");

		// 服务器异步通知页面路径
		orderInfo.append("&notify_url=" + "\"" + notify_url + "\"");

		// 服务接口名称， 固定值
		orderInfo.append("&service=\"mobile.securitypay.pay\"");

		// 支付类型， 固定值
		orderInfo.append("&payment_type=\"1\"");

		// 参数编码， 固定值
		orderInfo.append("&_input_charset=\"utf-8\"");

		// 设置未付款交易的超时时间
		orderInfo.append("&it_b_pay=\"15d\"");

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo.append("&return_url=\"m.alipay.com\"");

		// The values are quoted but not URL-encoded; in pay, only the sign is encoded before the
		// sign type is appended.
		return orderInfo.toString();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType()
	{
		return "sign_type=\"RSA\"";
	}

	/**
	 * Joins the order string, the URL-encoded server signature and the sign type into one payInfo
	 * string. It then calls PayTask.pay on a new thread, because that call waits for the payment
	 * flow to end. The raw result string reaches handler as an SDK_PAY_FLAG message.
	 */
	@SuppressWarnings("deprecation")
	public void pay(String sign, String partner, String sellerId,
			String notice_sn, String subject, String body, String price,
			String zfb_notify_url)
	{
		// 订单
		String orderInfo = getOrderInfo(partner, sellerId, notice_sn, subject,
				body, price, zfb_notify_url);

		// sign 是服务器对订单信息的RSA 签名
		try
		{
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable()
		{
			public void run()
			{
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public String sign(String content, String key)
	{
		return SignUtils.sign(content, key);
	}

	/**
	 * Set in onClick from the selected entry. The id is sent as pay_id, the class name picks the
	 * branch in SubmitOrderTask.onPostExecute, and listId is used there to read that entry's
	 * config.
	 */
	int paymentTypeId = 0;
	private String paymentType = "";
	int listId = 0;

	/**
	 * Posts pay_order to server_url and maps the reply: return 1 gives STATE_FINISH, any other
	 * return gives STATE_FAIL, and no reply or an exception gives STATE_ERROR. objResp is kept for
	 * onPostExecute, which reads price, sign and notice_sn, plus noncestr and timestamp for
	 * Weixin.
	 */
	public class SubmitOrderTask extends AsyncTask<String, Void, Integer>
	{
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private static final int STATE_FAIL = -1;
		private Dialog dialog;
		JSONObject objResp;

		@Override
		protected void onPreExecute()
		{
			if (currentTask != null)
			{
				currentTask.cancel(true);
				currentTask = this;
			}
			dialog = new FanweMessage(PayActivity.this)
					.showLoading("正在加载数据...");
		}

		@Override
		protected Integer doInBackground(String... params)
		{

			JSONObject json = new JSONObject();
			try
			{
				json.put("act", "pay_order");
				json.put("uid", fanweApp.getUser_id());
				json.put("tid", orderID);
				json.put("pay_id", params[0]);
				// Coupon fields are sent only when a coupon serial has been set.
				if (ecv_sn != null && !"".equals(ecv_sn))
				{
					json.put("ecvsn", ecv_sn);
					json.put("ecvpassword", ecv_pwd);
				}
				objResp = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						json.toString());

				if (objResp != null)
				{
					// A missing return field throws into the catch below, which gives STATE_ERROR.
					int res = objResp.getInt("return");
					if (res == 1) // 成功
					{
						return STATE_FINISH;
					} else
					// 失败
					{
						return STATE_FAIL;
					}

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			if (result != null)
			{
				switch (result)
				{
					case STATE_FINISH: // 成功
					{
						// Only Account, Malipay and Weixin are handled; any other class name shows
						// nothing and stays on the screen.
						if (paymentType.equalsIgnoreCase("Account"))
						{ // 若是余额支付
							Toast.makeText(getApplicationContext(),
									"付款成功！",
									10).show();
							toActivity();
						} else if (paymentType.equalsIgnoreCase("Malipay"))
						{ // 支付宝支付
							try
							{
								if (objResp.getDouble("price") > 0)
								{ // 余额支付有结果，但为0 说明余额直接支付完毕了；大于0，说明要通过支付宝支付
									// listId from onClick points at the same entry the user
									// confirmed.
									Payment item = paymentList.get(listId);
									// 商户私钥只在服务器：服务器签名订单信息
									String sign = objResp.getString("sign");
									String partner = item.getConfig()
											.getAlipay_account();
									String sellerId = item.getConfig()
											.getAlipay_partner();
									String notice_sn = objResp
											.getString("notice_sn");
									String subject = pay.getSubject();
									String body = pay.getBody();
									// The price is passed on as the text the server sent, without
									// reformatting.
									String price = objResp.get("price")
											.toString();
									String zfb_notify_url = item.getConfig()
											.getNotify_url();
									pay(sign, partner, sellerId, notice_sn,
											subject, body, price, zfb_notify_url);
								} else
								{
									Toast.makeText(getApplicationContext(),
											"付款成功！",
											10).show();
									toActivity();
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						} else if (paymentType.equalsIgnoreCase("Weixin"))
						{ // 微信支付
							try
							{
								if (objResp.getDouble("price") > 0)
								{ // 大于0，说明要通过微信支付
									Payment item = paymentList.get(listId);
									// Converts the price to hundredths and rounds to the nearest
									// integer. Example: 12.5 becomes 1250.
									float price = Float.parseFloat(objResp
											.get("price").toString()) * 100;
									int m_price = Math.round(price);
									// Only the WeixinPay object is built here; the screen stays
									// open.
									new WeixinPay(PayActivity.this, item.getConfig()
											.getAlipay_partner(), item
											.getConfig().getAlipay_account(),
											objResp.getString("sign"),
											objResp.getString("noncestr"),
											objResp.getString("timestamp"),
											"jiaogeniu order",
											objResp.getString("notice_sn"),
											String.valueOf(m_price), item
													.getConfig().getNotify_url());
								} else
								{
									toActivity();
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

					}
						break;
					// A Weixin failure shows no message.
					case STATE_FAIL: // 错误
						if (paymentType.equalsIgnoreCase("Account"))
						{ // 若是余额支付
							Toast.makeText(getApplicationContext(),
									"付款失败！",
									10).show();
						} else if (paymentType.equalsIgnoreCase("Malipay"))
						{ // 支付宝支付
							Toast.makeText(getApplicationContext(),
									"支付失败！",
									10).show();
						}
						break;
					case STATE_ERROR: // 异常
						Toast.makeText(getApplicationContext(),
								"数据处理异常",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;

				}
			}
		}

	}

	/** 加载数据 **/
	public class loadDataTask extends AsyncTask<String, Void, Integer>
	{
		/**
		 * Posts order_takeout_pay with the user id as a string and the order id. On any reply, it
		 * builds Pay and takes its payment list, so initValue runs only after both fields are set.
		 */
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private Dialog dialog;

		@Override
		protected void onPreExecute()
		{
			if (currentTask != null)
			{
				currentTask.cancel(true);
				currentTask = this;
			}
			dialog = new FanweMessage(PayActivity.this)
					.showLoading("正在加载数据...");
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			JSONObject objResp;
			JSONObject json = new JSONObject();
			try
			{
				json.put("act", "order_takeout_pay");
				json.put("id", fanweApp.getUser_id() + "");
				json.put("tid", orderID);
				objResp = JSONReader.readJSON(getApplicationContext(),
						fanweApp.getConfig().getProperty("server_url"),
						json.toString());

				if (objResp != null)
				{
					pay = new Pay(objResp);
					paymentList = pay.getPayments();
					return STATE_FINISH;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			if (result != null)
			{
				switch (result)
				{
					case STATE_FINISH:
						// initValue depends on pay and paymentList, which were set in
						// doInBackground.
						initValue();
						break;
					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "数据处理异常",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Built during construction on the main thread, so messages sent from the payment thread are
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler()
	{
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						Toast.makeText(PayActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						// Only a confirmed success leaves the screen; pending and failed results
						// keep it open.
						toActivity();
					} else
					{
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000"))
						{
							Toast.makeText(PayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else
						{
							// 其他值就可以判断为支付失败
							Toast.makeText(PayActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		};
	};
}
