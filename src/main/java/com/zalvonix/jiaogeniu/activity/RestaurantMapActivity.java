/*
 * Map screen that marks one restaurant on a Baidu map and tracks the user's live position. The
 * restaurant comes from the intent's lat, lng, name and address extras. A LocationClient asks for
 * a fix every second, and its listener draws the position, copies it into
 * fanweApp.latitude/longitude and centres the map on the first fix only. Tapping the marker opens
 * an info window with the name and address, and the current-location button recentres on the last
 * stored fix. Lifecycle calls are forwarded to the MapView, and onDestroy stops location updates
 * before releasing the map.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvonix.jiaogeniu.R;

public class RestaurantMapActivity extends BaseActivity
{
	private Marker mMarkerA;
	/**
	 * Icon for the restaurant marker, recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout back;
	private TextView title;
	private TextView submitText;
	private Double lat;
	private Double lng;
	/**
	 * Registered with mLocClient in onCreate, so fixes reach it only after mLocClient.start().
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Cleared by the first fix so that only this fix moves the camera; later fixes just move the
	 * position dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	int zoom_level;
	BitmapDescriptor mCurrentMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearby_discount_map);
		// 获取传递过来的数值
		if (getIntent() != null)
		{
			// Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
			lng = getIntent().getDoubleExtra("lng", 0);
			lat = getIntent().getDoubleExtra("lat", 0);
			restaurant_name = getIntent().getStringExtra("name");
			restaurant_address = getIntent().getStringExtra("address");
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Only the zoom is set here; nothing centres the camera on the marker, and the first
		// location fix animates it to the user.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo((float) 14.0);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms requests a fix every second rather than a single one.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		LatLng llA = new LatLng(lat, lng);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);
		// 得到mBaiduMap加载出标注点
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// The popup is built from views and turned into a bitmap by fromView, so its text
				// views take no clicks of their own; a click on the whole window hides it.
				LinearLayout linearlayout = new LinearLayout(
						getApplicationContext());
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearlayout.setOrientation(LinearLayout.VERTICAL);
				linearlayout.setBackgroundResource(R.drawable.pop);
				TextView restaurantName = new TextView(getApplicationContext());
				restaurantName.setText(restaurant_name);
				restaurantName.setTextColor(Color.YELLOW);
				restaurantName.setTextSize(13);
				restaurantName.setPadding(10, 2, 0, 2);
				TextView restaurantAddress = new TextView(
						getApplicationContext());
				restaurantAddress.setText(restaurant_address);
				restaurantAddress.setTextColor(Color.WHITE);
				restaurantAddress.setTextSize(11);
				restaurantAddress.setPadding(10, 2, 0, 2);
				linearlayout.addView(restaurantName, lp1);
				linearlayout.addView(restaurantAddress, lp1);
				// 创建InfoWindow
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener()
				{
					@Override
					public void onInfoWindowClick()
					{
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				// The y offset of -47 lifts the window above the marker's anchor point.
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(linearlayout), ll,
						-47, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker click as handled.
				return true;
			}
		});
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
		title.setText(restaurant_name);

		submitText = (TextView) findViewById(R.id.submitText);
		submitText.setPadding(5, 5, 5, 5);
		submitText.setText("当前位置");
		submitText.setBackgroundResource(R.color.home_head_bg);
		submitText.setTextColor(Color.WHITE);
		submitText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads the last coordinates stored by the location listener; before any fix
				// arrives these are whatever fanweApp already held.
				LatLng ptCenter = new LatLng(fanweApp.latitude,
						fanweApp.longitude);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(ptCenter));
			}

		});
	}

	private InfoWindow mInfoWindow;
	private String restaurant_name;
	private String restaurant_address;

	@Override
	protected void onPause()
	{
		// The MapView needs the activity's pause, resume and destroy calls forwarded to manage its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With the view nulled, onReceiveLocation returns early for any fix delivered after
		// destruction.
		mMapView = null;
		// Frees the marker bitmap; bdA cannot be drawn again after this.
		bdA.recycle();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix's radius, while direction is fixed at 100 degrees rather
			// than read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 更新经纬度
			fanweApp.latitude = location.getLatitude();
			fanweApp.longitude = location.getLongitude();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				fanweApp.latitude = location.getLatitude();
				fanweApp.longitude = location.getLongitude();
			}
		}

		/**
		 * Empty, so POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	public class SDKReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Shows a toast for each of the two known action strings; any other action does
			// nothing.
			String s = intent.getAction();
			if (s.equals("permission check error"))
			{
				Toast.makeText(getApplicationContext(),
						"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", 5).show();
			}
			else if (s.equals("network error"))
			{
				Toast.makeText(getApplicationContext(), "网络出错", 5).show();
			}
		}
	}
}
