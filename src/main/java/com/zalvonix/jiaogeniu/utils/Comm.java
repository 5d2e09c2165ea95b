package com.zalvonix.jiaogeniu.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Comm {

	/**
	 * 金额四舍五入到 scale 位小数, e.g. round(12.345, 2) gives 12.35. The value goes through its
	 * decimal text, so 1.005 rounds to 1.01 rather than to the binary neighbour's 1.0.
	 */
	public static double round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale,
				RoundingMode.HALF_UP).doubleValue();
	}

}
