/*
 * Turns messages from the data callback into UI updates on the handler's thread. Code 11 resets
 * the app list. Code 10 casts msg.obj to the parsed list and shows it. Any other code is ignored.
 */
package com.bradavia.android.whbxx.activity;

import android.os.Handler;
import android.os.Message;

import com.bradavia.android.whbxx.model.ArticleInfo;

import java.util.ArrayList;

/**
 * 更多Handler<br/>
 */
class MoreGroupHandler extends Handler {
    final MoreGroupActivity activity;

    MoreGroupHandler(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (11 == msg.what) {
            activity.resetAppList();
        } else if (10 == msg.what) {
            // The unchecked cast relies on code 10 always carrying an ArrayList of ArticleInfo in
            // obj, as MoreGroupDataCallback sends it.
            @SuppressWarnings("unchecked") ArrayList<ArticleInfo> appList = (ArrayList<ArticleInfo>) msg.obj;
            activity.showAppList(appList);
        }
    }
}
