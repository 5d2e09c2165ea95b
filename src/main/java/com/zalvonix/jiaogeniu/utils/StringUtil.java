package com.zalvonix.jiaogeniu.utils;

public class StringUtil {

	/**
	 * 手机号中间四位显示为星号, e.g. "13812345678" gives "138****5678". A null number gives "";
	 * a number shorter than 11 digits is returned as it is.
	 */
	public static String phoneReplaceStr(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

}
