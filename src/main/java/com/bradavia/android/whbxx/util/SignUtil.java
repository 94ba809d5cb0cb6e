/*
 * Builds query-style device info and session strings from telephony, connectivity, build, locale
 * and AppContextHolder values. Device info goes through a two-level cache: first a static field,
 * then the KEY_DEVICE_INFO entry in the weixin_preferences file. It is rebuilt only when both are
 * empty or a refresh is forced. The session string is rebuilt on each call and passed through
 * UrlParamUtil.formatParam.
 */
package com.bradavia.android.whbxx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SignUtil {

	/**
	 * Process-wide copy of the device string; when it is empty, the stored preference must be
	 * read.
	 */
	private static String cachedDeviceInfo = null;
	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo() {
		return buildDeviceInfo(false, true);
	}

	/**
	 * 获取设备信息：forceRefresh为true时忽略缓存重新生成，
	 * save为true时将重新生成的信息写入配置文件
	 */
	public static String buildDeviceInfo(final boolean forceRefresh,
			final boolean save) {
		boolean needRefresh = forceRefresh;
		String deviceInfo = null;
		// Without a forced refresh, the static cache is used first and the stored preference
		// second; a rebuild happens only if the stored value is also empty.
		if (!needRefresh) {
			if (StringUtils.isEmpty(cachedDeviceInfo)) {
				ConfigManager weixinPrefs = ConfigManager
						.getNamedInstance("weixin_preferences");
				String storedDeviceInfo = weixinPrefs.getString("KEY_DEVICE_INFO");
				deviceInfo = storedDeviceInfo;
				// An empty stored value is cached as well, but the rebuild that follows overwrites
				// it.
				cachedDeviceInfo = storedDeviceInfo;
				needRefresh = StringUtils.isEmpty(storedDeviceInfo);
			} else {
				deviceInfo = cachedDeviceInfo;
			}
		}
		if (needRefresh) {
			TelephonyManager tm = (TelephonyManager) AppContextHolder
					.getGlobalApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			ConnectivityManager manager = (ConnectivityManager) AppContextHolder
					.getGlobalApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();

			// With no active network the type stays "0", which maps to net=2 like any non-wifi
			// type.
			String networkType = "0";
			if (StringUtils.isNotNull(networkInfo)) {
				networkType = networkInfo.getTypeName();
			}

			// @formatter:off
			deviceInfo = "pid=123" + "&pt=11"
					+ "&dt=51" + "&sid=" + tm.getDeviceId() + "&mtype="
					+ Build.MANUFACTURER + "&osver=" + Build.VERSION.RELEASE
					+ "&model=" + Build.MODEL + "&lang="
					+ Locale.getDefault().getLanguage() + "&jbflag="
					+ (AppContextHolder.isRooted() ? "2" : "1") + "&net="
					+ ("wifi".equalsIgnoreCase(networkType) ? "1" : "2")
					+ "&mac=" + AppContextHolder.getMacAddress() + "&width="
					+ String.valueOf(AppContextHolder.getScreenWidth())
					+ "&height="
					+ String.valueOf(AppContextHolder.getScreenHeight())
					+ "&ver=" + AppContextHolder.getVersionCode();
			// @formatter:on

			cachedDeviceInfo = deviceInfo;
			// Rebuilt info is always cached in memory but written to preferences only when save is
			// true. A forced refresh with save false therefore lasts only until the process ends.
			if (save) {
				ConfigManager weixinPrefs = ConfigManager
						.getNamedInstance("weixin_preferences");
				weixinPrefs.putString("KEY_DEVICE_INFO", deviceInfo);
			}
		}
		return deviceInfo;
	}

	private static String sessionInfo;
	
	/**
	 * 获取会话信息
	 */
	public static String getSessionInfo() {
		TelephonyManager tm = (TelephonyManager) AppContextHolder
				.getGlobalApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		ConnectivityManager manager = (ConnectivityManager) AppContextHolder
				.getGlobalApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		
		String networkType = "0";
		if (StringUtils.isNotNull(networkInfo)) {
			networkType = networkInfo.getTypeName();
		}
		
		// The login, token and user fields are left empty; only device, network and locale values
		// are filled in.
		String plaintext = "sid=" + tm.getDeviceId()//设备ID
				+ "&pid=123"
				+ "&mac=" + AppContextHolder.getMacAddress()//MAC地址
				+ "&mtype=" + Build.MANUFACTURER//机型厂商
				+ "&lang=" + Locale.getDefault().getLanguage()//语言
				+ "&uno=" + ""
				+ "&login=" 
				+ "&net=" + ("wifi".equalsIgnoreCase(networkType) ? "1" : "2")//联网方式
				+ "&loginkey=" 
				+ "&nickname="
				+ "&mode=" 
				+ "&usertoken=";
				
		// The result is also kept in the static sessionInfo field, which each call overwrites.
		sessionInfo = UrlParamUtil.formatParam(plaintext);
		return sessionInfo;
	}
}
