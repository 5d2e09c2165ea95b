/*
 * Hosts three fragments in a ViewPager (takeout list, my orders, user center) with bottom tab
 * buttons and a header area whose content changes per page. onCreate registers with
 * MyActivityManager and runs init, register and setData. init builds the views and the Baidu
 * location client. register wires the tab clicks and starts a fix if no address is stored. setData
 * builds the pager and opens the page named by the tab_navigation extra. Tab clicks and page
 * swipes both reset the tab backgrounds, empty the header and call doTakeout, doOrder or doUser.
 * Those add a header, highlight one tab and set the pager page. The location listener writes
 * coordinates, address and city into the shared application object, and doTakeout reads the
 * address from there.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.ArrayList;

public class NavigationActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager pager = null;// 页卡对象
	private ArrayList<Fragment> fragmentList;// Fragment对象
	private LinearLayout layout_takeout, layout_order, layout_user;// tab布局
	private Button tab_takeout, tab_order, tab_user;// 底部选项卡
	FanweApplication fanweApp;
	LocationClient mLocationClient;
	/**
	 * Back-press flag: set on the first press and cleared by a background thread after 3 seconds.
	 */
	private boolean isFinsh = false;
	private LinearLayout titleHead;
	private LinearLayout head;
	private LinearLayout takeoutHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation);
		// The caller can ask for a MineActivity to be dropped from the manager before this
		// activity adds itself.
		if (getIntent().getBooleanExtra("hasMineActivity", false))
			MyActivityManager.getActivityManage().removeActivity(
					MineActivity.class);
		MyActivityManager.getActivityManage().addActivity(this);
		init();
		register();
		setData();
	}

	private void init() {
		pager = (ViewPager) this.findViewById(R.id.viewpager);
		head = (LinearLayout) this.findViewById(R.id.head);
		titleHead = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.head_top, null);
		takeoutHead = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.top, null);
		layout_takeout = (LinearLayout) this.findViewById(R.id.layout_takeout);
		layout_order = (LinearLayout) this.findViewById(R.id.layout_order);
		layout_user = (LinearLayout) this.findViewById(R.id.layout_user);
		tab_takeout = (Button) this.findViewById(R.id.tab_takeout);
		tab_order = (Button) this.findViewById(R.id.tab_order);
		tab_user = (Button) this.findViewById(R.id.tab_user);
		fanweApp = (FanweApplication) getApplication();
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A fix is asked for every 5000 ms, but the listener stops the client after each result it
		// gets, so in practice one fix is used.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	private void register() {
		tab_takeout.setOnClickListener(this);
		tab_order.setOnClickListener(this);
		tab_user.setOnClickListener(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
		// 尚无当前地址时开始定位
		if (fanweApp.curAddr == null || fanweApp.curAddr.equals("")) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client in case no fix arrived before the activity ended.
		mLocationClient.stop();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			fanweApp.latitude = location.getLatitude();
			fanweApp.longitude = location.getLongitude();
			fanweApp.curAddr = location.getAddrStr();
			fanweApp.city = location.getCity();
			fanweApp.cityCode = location.getCityCode();
			// With no city code, the current city id is reset to 0.
			if (fanweApp.cityCode == null) {
				fanweApp.setCurCityId(0);
			}
			// home_head_location belongs to takeoutHead, which is attached only while page 0 is
			// shown. On other pages findViewById would not find it, so the label is updated only
			// here.
			if (pager.getCurrentItem() == 0) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.home_head_location);
				TextView current_address = (TextView) layout
						.findViewById(R.id.current_address);
				current_address.setText(fanweApp.curAddr);
			}
			mLocationClient.stop();
		}
	}

	private void setData() {
		layout_takeout.setBackgroundResource(R.drawable.tab_b_2);
		layout_order.setBackgroundResource(R.drawable.tab_b_3);
		layout_user.setBackgroundResource(R.drawable.tab_b_4);

		fragmentList = new ArrayList<Fragment>();
		// These fragments get the activity through their package-level constructors.
		// FragmentPagerAdapter calls getItem only for positions it holds no fragment for yet.
		Fragment fragment_takeout = new TakeoutListFragment(this);
		fragmentList.add(fragment_takeout);
		Fragment fragment_order = new MyTakeOutFragment(this);
		fragmentList.add(fragment_order);
		Fragment fragment_user = new UserCenterFragment(this);
		fragmentList.add(fragment_user);

		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		// Callers must send a tab_navigation extra. "tab_takeout", "tab_user" and "tab_order"
		// select pages 0, 2 and 1; any other value adds no header and leaves page 0.
		if (getIntent().getStringExtra("tab_navigation").equals("tab_takeout")) {
			doTakeout();
		} else if (getIntent().getStringExtra("tab_navigation").equals(
				"tab_user")) {
			doUser();
		} else if (getIntent().getStringExtra("tab_navigation").equals(
				"tab_order")) {
			doOrder();
		}
		// The listener is set after the first selection, so the doX call above is not repeated by
		// onPageSelected.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				layout_takeout.setBackgroundResource(R.drawable.tab_b_2);
				layout_order.setBackgroundResource(R.drawable.tab_b_3);
				layout_user.setBackgroundResource(R.drawable.tab_b_4);

				// titleHead and takeoutHead are single inflated views that get re-added. Adding one that
				// still has a parent throws IllegalStateException, so head must be emptied first.
				head.removeAllViews();
				if (position == 0) {
					doTakeout();
				} else if (position == 1) {
					doOrder();
				} else if (position == 2) {
					doUser();
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances built in setData, by position 0 to 2.
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	public void onClick(View v) {
		layout_takeout.setBackgroundResource(R.drawable.tab_b_2);
		layout_order.setBackgroundResource(R.drawable.tab_b_3);
		layout_user.setBackgroundResource(R.drawable.tab_b_4);
		// If the tab changes the page, setCurrentItem inside doX fires onPageSelected, which
		// clears head again and repeats the same doX. If the page is already current, only this
		// call runs.
		head.removeAllViews();

		switch (v.getId()) {
		case R.id.tab_takeout:
			doTakeout();
			break;
		case R.id.tab_user:
			doUser();
			break;
		case R.id.tab_order:
			doOrder();
			break;
		}
	}

	/**
	 * 
	 * @category 3秒内再按一次返回键才退出
	 * 
	 */
	@Override
	@SuppressLint("ShowToast")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!isFinsh) {
				isFinsh = true;
				Toast.makeText(this, "再按一次退出", 10).show();
				// Once the 3 seconds pass, the flag is cleared and a later back press starts the
				// cycle again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3 * 1000);
							isFinsh = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				// Returning without calling super keeps the first press away from the default back
				// handling.
				return false;
			} else {
				isFinsh = false;
				// A second press within the window clears the flag and hands the key to the
				// default handling.
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void doTakeout() {
		// Takeout uses takeoutHead. Order and user share titleHead and only change its head_text.
		head.addView(takeoutHead, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout_takeout.setBackgroundResource(R.drawable.tab_r_2);
		pager.setCurrentItem(0);

		// search and home_head_location belong to takeoutHead, so they can only be found after it is
		// attached above.
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						SearchActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout layout = (LinearLayout) findViewById(R.id.home_head_location);

		TextView current_address = (TextView) findViewById(R.id.current_address);
		// curAddr may still be empty until the first location fix; the listener updates this label
		// later if page 0 is showing.
		current_address.setText(fanweApp.curAddr);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						BindPlaceActivity.class);
				startActivity(intent);
			}
		});
	}

	private void doUser() {
		head.addView(titleHead, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// head_text sits in the shared titleHead, so it can be found only after titleHead is
		// attached above.
		TextView head_text = (TextView) this.findViewById(R.id.head_text);
		head_text.setText("我的");
		layout_user.setBackgroundResource(R.drawable.tab_r_4);
		pager.setCurrentItem(2);
	}

	private void doOrder() {
		head.addView(titleHead, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView head_text = (TextView) this.findViewById(R.id.head_text);
		head_text.setText("订单");
		layout_order.setBackgroundResource(R.drawable.tab_r_3);
		pager.setCurrentItem(1);
	}

}
