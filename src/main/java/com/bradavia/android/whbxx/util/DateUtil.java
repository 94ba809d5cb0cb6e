package com.bradavia.android.whbxx.util;

/**
 * 日期工具类
 **/

public class DateUtil {

	/**
	 * 计算日期相隔天数
	 * @param min 最小值 MS
	 * @param max 最大值 MS
	 * @return 相隔天数
	 */
	public static int daysBetween(long min,long max) {
		// Integer division truncates: 36 hours gives 1 day, and max earlier than min gives a
		// negative count.
		long between_days=(max-min)/(1000*3600*24);        
		return (int) between_days;
	}
}
