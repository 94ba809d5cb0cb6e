/*
 * Wraps one SharedPreferences file behind a shared static instance whose file can be switched.
 * getNamedInstance reuses the current instance when the requested name matches the open file.
 * Otherwise it replaces the instance with a fresh one bound to the named private file or, for an
 * empty name, to the default preferences file. preferencesName records which file the current
 * instance holds. Each put commits at once, and getters return the caller's default, or "" for
 * strings.
 */
package com.bradavia.android.whbxx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class ConfigManager {
	/**
	 * This first instance has no preferences file bound; the first getNamedInstance call replaces
	 * it before any read or write can reach it.
	 */
	private static ConfigManager instance = new ConfigManager();
	private static String preferencesName = null;
	private SharedPreferences preferences = null;

	public static ConfigManager getInstance() {
		return getNamedInstance(null);
	}

	/**
	 * 如果name为空则为默认的一份SharedPreferences实例
	 */
	public static ConfigManager getNamedInstance(final String name) {
		if (instance == null) {
			instance = new ConfigManager();
		}

		boolean useDefault = false;
		// Reuse is considered only once a file is bound and at least one of the two names is
		// non-empty. With both names empty, control falls through, so each getInstance call
		// rebinds the default file on a new instance.
		if (!StringUtils.isNull(instance.preferences)
				&& (!StringUtils.isEmpty(name) || !StringUtils
						.isEmpty(preferencesName))) {
			if (StringUtils.stringEquals(name, preferencesName, true)) {
				return instance;
			}
			useDefault = StringUtils.isEmpty(name);
		} else {
			useDefault = StringUtils.isEmpty(name);
		}

		// 用新实例：先前取得实例的调用者仍读写原来那份配置
		instance = new ConfigManager();
		if (useDefault) {
			instance.preferences = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			preferencesName = null;
		} else {
			instance.preferences = getContext()
					.getSharedPreferences(
							name,
							Context.MODE_PRIVATE);
			preferencesName = name;
		}
		return instance;
	}

	private static Context getContext() {
		return AppContextHolder.getGlobalApplicationContext();
	}

	public int getInt(final String key, final int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getLong(final String key, final long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putString(final String key, final String value) {
		final Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and its boolean result is ignored, as in every put method
		// below.
		editor.commit();
	}

	public boolean getBoolean(final String key, final boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public String getString(final String key) {
		return preferences.getString(key, "");
	}

	/**
	 * 设置int型数值
	 */
	public void putInt(final String key, final int value) {
		final Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 设置long型数值
	 */
	public void putLong(final String key, final long value) {
		final Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 设置boolean型数值
	 */
	public void putBoolean(final String key, final boolean value) {
		final Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取boolean型数值
	 */
	public boolean getBooleanOrFalse(final String key) {
		return preferences.getBoolean(key, false);
	}
}
