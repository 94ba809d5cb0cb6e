/* Stand-in for the Umeng analytics SDK's web page bridge (a vendor statistics service): only logs. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class MobclickAgentJSInterface {
    public MobclickAgentJSInterface(Context context, WebView webView) {
        Log.d("MobclickAgent", "JS interface for " + webView);
    }
}
