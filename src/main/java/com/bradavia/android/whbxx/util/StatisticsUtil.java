/*
 * Reports a named event through the MobclickAgent analytics library, with a map holding
 * MainActivity.deviceId under sid, MainActivity.channelId under mac, and the current time in
 * milliseconds.
 */
package com.bradavia.android.whbxx.util;

import android.content.Context;

import com.bradavia.android.whbxx.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {

	/**
	 * 向友盟上报事件，附带sid、mac和当前时间
	 */
	public static void trackEvent(final Context context, final String event) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sid", MainActivity.deviceId);
		map.put("mac", MainActivity.channelId);
		map.put("time", String.valueOf(System.currentTimeMillis()));
		MobclickAgent.onEvent(context, event, map);
	}
}
