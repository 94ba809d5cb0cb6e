/*
 * Handles ad taps reported by the top page's JavaScript bridge. Each tap is first logged as an
 * "AdClick" analytics event with type, link, package, device id, channel id and time. Then the
 * type chooses the action: 1 opens the link with a generic view intent, 2 opens the account detail
 * screen for the link, and 3 launches the named app if it is installed or otherwise opens the
 * link. Any other type is only logged.
 */
package com.bradavia.android.whbxx.activity;

import android.content.Intent;
import android.net.Uri;

import com.bradavia.android.whbxx.jslocalobj.AdsJavascriptLocalObj;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.PackageUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用界面JS交互类<br/>
 */
class TopAdsJsInterface implements AdsJavascriptLocalObj {
    final TopActivity activity;

    TopAdsJsInterface(TopActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public void Open(int type, String link, String packageName) {
        String deviceId = MainActivity.deviceId;
        String channelId = MainActivity.channelId;
        long time = System.currentTimeMillis();

        // 友盟统计
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(type));
        map.put("url", link);
        map.put("appPackage", packageName);
        map.put("sid", deviceId);
        map.put("mac", channelId);
        map.put("time", String.valueOf(time));
        // The event is sent before the type check, so unknown types and empty links are still
        // counted.
        MobclickAgent.onEvent(activity, "AdClick", map);

        Intent intent;
        switch (type) {
            case 1:
                // Empty links skip the intent, so a blank value from the page starts no activity.
                if (StringUtils.isNotEmpty(link)) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    activity.startActivity(intent);
                }
                break;
            case 2:
                if (StringUtils.isNotEmpty(link)) {
                    DialogUtil.openAccountDetail(activity, link);
                }
                break;
            // 打开应用
            case 3:
                // Type 3 needs both a link and a package name; if either is empty, nothing is
                // started.
                if (StringUtils.isNotEmpty(link) && StringUtils.isNotEmpty(packageName)) {
                    // An installed app is launched through PackageManager's launch intent;
                    // otherwise the link is opened, for example to a download page.
                    if (PackageUtil.isPackageInstalled(AppContextHolder.getGlobalApplicationContext(), packageName)) {
                        intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    }
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
