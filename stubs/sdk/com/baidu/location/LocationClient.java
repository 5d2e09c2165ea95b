/*
 * Stand-in for the Baidu location SDK: each start() posts one fix, taken from StandInLocation, to
 * the registered listeners on the main thread. stop() drops a fix not yet delivered; it is
 * harmless when the client never started or is already stopped. Clients are independent.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private Handler handler;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			// The list is copied because a listener may stop this client or register another one.
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(currentFix());
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// A start while a fix is still pending yields one fix, not two.
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		if (handler != null) {
			handler.removeCallbacks(deliver);
		}
	}

	private static BDLocation currentFix() {
		BDLocation location = new BDLocation();
		location.latitude = StandInLocation.latitude;
		location.longitude = StandInLocation.longitude;
		location.addrStr = StandInLocation.address;
		location.city = StandInLocation.city;
		location.cityCode = StandInLocation.cityCode;
		location.radius = StandInLocation.radius;
		return location;
	}
}
