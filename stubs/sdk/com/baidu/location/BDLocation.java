/*
 * Stand-in for the Baidu location SDK: one location fix, as LocationClient hands it to its
 * listeners (bd09ll coordinates, address, city, city code and accuracy radius in metres).
 */
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	String addrStr;
	String city;
	String cityCode;
	float radius;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public float getRadius() {
		return radius;
	}
}
