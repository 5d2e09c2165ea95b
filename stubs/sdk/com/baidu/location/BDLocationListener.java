/*
 * Stand-in for the Baidu location SDK: the listener LocationClient calls on the main thread with
 * each fix. It declares only the method every implementation in the app overrides.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
