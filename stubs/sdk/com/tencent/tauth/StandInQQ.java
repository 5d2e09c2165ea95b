/*
 * Stand-in for the Tencent QQ SDK: the one QQ account the stand-in signs in and whose profile it
 * returns. A test changes the public fields; a run can set them with the system properties
 * standin.qq.openid, .nickname, .gender, .accesstoken and .expiresin.
 */
package com.tencent.tauth;

public class StandInQQ {

	public static String openId = System.getProperty("standin.qq.openid", "stub-qq-openid");
	public static String nickname = System.getProperty("standin.qq.nickname", "stub-qq-user");
	// QQ reports gender as "男" or "女".
	public static String gender = System.getProperty("standin.qq.gender", "男");
	public static String accessToken = System.getProperty("standin.qq.accesstoken", "stub-qq-access-token");
	public static String expiresIn = System.getProperty("standin.qq.expiresin", "7776000");
}
