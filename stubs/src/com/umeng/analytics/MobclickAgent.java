/* Stand-in for the Umeng analytics SDK (a vendor statistics service): only logs. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Unlike the real SDK, nothing here is recorded or uploaded for statistics.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onError(Context context) {
        Log.d(TAG, "onError");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.d(TAG, "onEvent " + event + " " + map);
    }

    public static void onEventBegin(Context context, String event) {
        Log.d(TAG, "onEventBegin " + event);
    }

    public static void onEventEnd(Context context, String event) {
        Log.d(TAG, "onEventEnd " + event);
    }
}
