/*
 * Stand-in for the Baidu map SDK: the location layer's display mode. The app only keeps the
 * mode, so the stand-in map never reads it.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
