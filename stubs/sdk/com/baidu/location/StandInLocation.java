/*
 * Stand-in for the Baidu location SDK: the place every LocationClient stand-in reports.
 * A test changes the public fields; a run can set them with the system properties
 * standin.location.latitude, .longitude, .address, .city, .citycode and .radius.
 */
package com.baidu.location;

public class StandInLocation {

	public static double latitude = Double.parseDouble(System.getProperty("standin.location.latitude", "26.0745"));
	public static double longitude = Double.parseDouble(System.getProperty("standin.location.longitude", "119.2965"));
	public static String address = System.getProperty("standin.location.address", "福建省福州市鼓楼区五四路88号");
	public static String city = System.getProperty("standin.location.city", "福州");
	public static String cityCode = System.getProperty("standin.location.citycode", "131");
	public static float radius = Float.parseFloat(System.getProperty("standin.location.radius", "30"));
}
