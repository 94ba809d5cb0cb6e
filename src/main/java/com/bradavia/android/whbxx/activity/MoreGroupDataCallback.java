/*
 * Carries the result of the app-list request back to the activity's uiHandler. On success it
 * parses the JSON through the activity and sends the list with message code 10. On failure it
 * sends code 11 with no payload. These are the two codes that MoreGroupHandler acts on.
 */
package com.bradavia.android.whbxx.activity;

import java.util.ArrayList;

import org.json.JSONException;

import com.bradavia.android.whbxx.model.ArticleInfo;
import com.bradavia.android.whbxx.util.JsonCallback;
import com.bradavia.android.whbxx.util.MessageSender;

/**
 * 获取更多数据回调接口<br/>
 */
class MoreGroupDataCallback implements JsonCallback {
    final MoreGroupActivity activity;

    MoreGroupDataCallback(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onError() {
        MessageSender.sendMessage(activity.uiHandler, 11);
    }

    @Override
    public void onSuccess(String json) throws JSONException {
        // A JSONException thrown by parseAppList propagates out of onSuccess before anything is
        // sent, so no message reaches the handler in that case.
        ArrayList<ArticleInfo> appList = activity.parseAppList(json);
        MessageSender.sendMessage(activity.uiHandler, 10, appList);
    }
}
