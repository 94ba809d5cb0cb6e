/*
 * Handles taps in the app list of the "more" screen. It looks up the tapped ArticleInfo in the
 * activity's adapter and reports an "AppClick" analytics event built from the item's fields plus
 * the device and channel ids held by MainActivity. It then hands the item's time field to
 * DialogUtil.openPackage to open the app link.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.bradavia.android.whbxx.model.ArticleInfo;
import com.bradavia.android.whbxx.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用item点击事件<br/>
 */
class MoreGroupAppItemClickListener implements AdapterView.OnItemClickListener {
    final MoreGroupActivity activity;

    MoreGroupAppItemClickListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count have no backing item, so they return before
        // getItem is called with an index out of range.
        if (position >= activity.appAdapter.getCount()) {
            return;
        }

        ArticleInfo appInfo = (ArticleInfo) activity.appAdapter.getItem(position);
        // 统计
        Map<String, String> map = new HashMap<String, String>();
        // The event keys are filled from the item's title, summary and image URL getters exactly
        // as written here; the link that gets opened comes from getTime.
        map.put("app_id", appInfo.getTitle());
        map.put("app_url", appInfo.getSummary());
        map.put("app_name", appInfo.getImageUrl());
        map.put("app_sid", MainActivity.deviceId);
        map.put("app_mac", MainActivity.channelId);
        // Click time is the epoch time in milliseconds, sent as a decimal string.
        map.put("app_time", String.valueOf(System.currentTimeMillis()));
        MobclickAgent.onEvent(activity, "AppClick", map);

        // 打开应用链接
        DialogUtil.openPackage(appInfo.getTime());
    }
}
