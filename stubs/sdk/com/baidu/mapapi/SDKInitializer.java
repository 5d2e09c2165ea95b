/*
 * Stand-in for the Baidu map SDK: initialisation. The stand-in map and search classes need no
 * setup, so initialize() does nothing and may be called any number of times.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
