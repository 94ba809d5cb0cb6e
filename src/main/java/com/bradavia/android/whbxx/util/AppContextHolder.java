/*
 * Keeps the application Context in a static field, which init sets, and offers static helpers that
 * read it through getGlobalApplicationContext. These helpers cover toasts, resource strings, the
 * soft keyboard, screen size, version code, storage paths and device checks. init must run before
 * any helper that uses that getter: otherwise the getter only logs an error and returns null, and
 * the helper either fails or, where wrapped in try/catch, just prints the trace. Helpers that take
 * their own Context or Activity (notifications, intent checks, starting activities) do not depend
 * on init. One Toast and the screen size are created lazily and then shared by every later call.
 */
package com.bradavia.android.whbxx.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.bradavia.android.whbxx.config.ServerUrls;

import java.io.File;
import java.util.List;

/**
 * 上下文辅助器，该类依赖于ApplicationContext，可以执行一些常用操作，如弹出Notification、Toast，弹出键盘、打开Activity 等
 * 
 * 使用该类之前必须要在调用Activity的onCreate 之中调用AppContextHolder.init(getApplicationContext())来设置ApplicationContext
 */
public class AppContextHolder {
	private static String TAG = AppContextHolder.class.getSimpleName();

	private static Context context;

	/**
	 * Generated once at class load from the current time, and used for any notification posted
	 * with id 0, so all such calls share one notification slot.
	 */
	private static int defaultNotificationId = StringUtils.generateId();

	/**
	 * Created on first use by getToast and reused for every later message.
	 */
	private static Toast toast;

	private static float cachedRatio = -1;
	// 缓存屏幕尺寸
	private static int[] screenSize = null;

	/**
	 * Returns whatever init stored; before init this is null, which is logged but not thrown.
	 */
	public static Context getGlobalApplicationContext() {
		if (StringUtils.isNull(context)) {
			Log.e(TAG, "MUST BE CALL 'ActivityHelper.init(Context)' IN YOUR ACTIVITY BEFORE USE 'ActivityHelper"
					+ ".getGlobalApplicationContext()'");
		}
		return context;
	}

	public static void init(Context context) {
		AppContextHolder.context = context;
	}

	/**
	 * A null view is ignored; otherwise the input method service hides the keyboard attached to
	 * the view's window, with no flags.
	 */
	public static void hideSoftInput(View view) {
		if (StringUtils.isNotNull(view)) {
			((InputMethodManager) getGlobalApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showNotification(Context context, int notificationId, Notification notification,
			boolean cancelOldBeforeDisplayNew) {
		// Id 0 is treated as unset and replaced by defaultNotificationId.
		if (notificationId == 0) {
			notificationId = defaultNotificationId;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first removes the old notification under this id before posting, instead of
		// updating it in place.
		if (cancelOldBeforeDisplayNew) {
			nm.cancel(notificationId);
		}
		nm.notify(notificationId, notification);
	}

	/**
	 * 复用同一个Toast, 保证多次调用show() 不用等待之前的Toast消失再显示
	 */
	private static void showToastText(int duration, CharSequence text) {
		// Any exception here is printed and swallowed, so a failure just shows no toast.
		try {
			Toast toastx = getToast();
			if (StringUtils.isNotNull(toastx)) {
				// Text and duration are overwritten on the shared instance, so a later call
				// replaces a message still on screen.
				toastx.setText(text);
				toastx.setDuration(duration);
				toastx.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showFormattedToast(int duration, int format, Object... args) {
		try {
			// getString formats the resource with args; an unknown resource id throws
			// Resources.NotFoundException, which is caught here.
			showToastText(duration, getString(format, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(CharSequence text) {
		showToastText(Toast.LENGTH_SHORT, text);
	}

	public static void showResToast(int resId, Object... args) {
		showFormattedToast(Toast.LENGTH_SHORT, resId, args);
	}

	public static final boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities declaring CATEGORY_DEFAULT, which an implicit
		// startActivity requires; the result is true when at least one matches.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public static String getString(int resId, Object... args) {
		return getGlobalApplicationContext().getString(resId, args);
	}

	public static final void startActivity(Activity activity, Class<?> klass) {
		startActivity(activity, klass, false);
	}

	public static final void startActivity(Activity activity, Class<?> klass, boolean finishPrevious) {
		startActivityWithAnimation(activity, klass, finishPrevious, 0, 0);
	}

	/**
	 * @param enterAnimResId 与exitAnimResId 同为0 时不设置切换动画
	 */
	public static final void startActivityWithAnimation(Activity app, Class<?> cl, boolean finishPrevious,
			int enterAnimResId, int exitAnimResId) {
		Intent intent = new Intent(app, cl);
		app.startActivity(intent);
		if (finishPrevious) {
			app.finish();
		}
		// Passing 0 for both keeps the system default transition; the override comes after
		// startActivity and finish because Android applies it to the transition just started.
		if (enterAnimResId != 0 || exitAnimResId != 0) {
			try {
				app.overridePendingTransition(enterAnimResId, exitAnimResId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static int[] getScreenSize() { // TODO 屏幕方向改变, 尺寸也改变
		// Filled on the first call and then returned as the same array instance, so a caller
		// writing into it changes what every later caller sees.
		if (screenSize == null) {
			screenSize = new int[2];
			DisplayMetrics dm = getGlobalApplicationContext().getResources().getDisplayMetrics();
			screenSize[0] = dm.widthPixels;
			screenSize[1] = dm.heightPixels;
		}
		return screenSize;
	}

	public static int getScreenWidth() {
		return getScreenSize()[0];
	}

	public static int getScreenHeight() {
		return getScreenSize()[1];
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getGlobalApplicationContext().getPackageManager().getPackageInfo(
					getGlobalApplicationContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean isRooted() {
		boolean rooted = false;
		try {
			// File.list returns null when /root is not a directory or cannot be read, so this is
			// true only when the directory can be listed.
			rooted = new File("/root").list() != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rooted;
	}

	/**
	 * Method to get the MAC address of the Android Device
	 * 
	 * @return Returns the MAC address as string
	 */
	public static String getMacAddress() {
		// Starts as the empty string, which is what comes back if the Wi-Fi lookup throws.
		String macaddress = "";
		try {
			WifiManager wm = (WifiManager) getGlobalApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wm.getConnectionInfo();
			macaddress = wInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macaddress;
	}

	public static String getExternalCachePath() {
		String path = null;
		// The external cache is used only when storage is mounted and its root is writable;
		// otherwise the internal cache directory is used. Either result ends with a separator, so
		// a file name can be appended directly.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				path = getGlobalApplicationContext().getExternalCacheDir().getAbsolutePath().concat(File.separator);
			}
		}
		if (StringUtils.isEmpty(path)) {
			path = getGlobalApplicationContext().getCacheDir().getPath().concat(File.separator);
		}
		return path;
	}

	public static String getExternalFilesPath() {
		String path = null;
		// Same mounted-and-writable check as getExternalCachePath, but it picks the Downloads
		// subfolder of the app's external files area and falls back to the internal files
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				path = getGlobalApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
						.getAbsolutePath().concat(File.separator);
			}
		}
		if (StringUtils.isEmpty(path)) {
			path = getGlobalApplicationContext().getFilesDir().getPath().concat(File.separator);
		}
		return path;
	}

	/**
	 * Lint's ShowToast warning is suppressed because this Toast is only built here and is shown
	 * later by showToastText.
	 */
	@SuppressLint("ShowToast")
	private static Toast getToast() {
		if (toast == null) {
			toast = Toast.makeText(getGlobalApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	/**
	 * 释放WebView：停止加载，之后仍可再用
	 */
	public static void releaseWebView(WebView webView) {
		// A null WebView is ignored.
		if (StringUtils.isNotNull(webView)) {
			webView.stopLoading();
		}
	}

	public static void setBaseUrl(String baseUrl) {
		// Writes the static ServerUrls.baseUrl, so every later reader of that field sees the new
		// value.
		ServerUrls.baseUrl = baseUrl;
	}

}
