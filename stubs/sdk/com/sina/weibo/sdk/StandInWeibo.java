/*
 * Stand-in for the Sina Weibo SDK: the one Weibo account the stand-in signs in and whose profile
 * it returns. A test changes the public fields; a run can set them with the system properties
 * standin.weibo.uid (numeric, as Weibo's), .screenname, .gender ("m", "f" or "n"), .accesstoken
 * and .expiresin.
 */
package com.sina.weibo.sdk;

public class StandInWeibo {

	public static String uid = System.getProperty("standin.weibo.uid", "5000000001");
	public static String screenName = System.getProperty("standin.weibo.screenname", "stub-weibo-user");
	public static String gender = System.getProperty("standin.weibo.gender", "m");
	public static String accessToken = System.getProperty("standin.weibo.accesstoken", "stub-weibo-access-token");
	public static String expiresIn = System.getProperty("standin.weibo.expiresin", "157679999");
}
