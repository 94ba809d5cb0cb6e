/*
 * Flips the debug flag stored under "KEY_IS_DEBUG" in the "preference_name" store. It then points
 * AppContextHolder's base URL at the server that matches the new value: one address for debug and
 * another for production.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.ConfigManager;

/**
 * 切换调试生产环境<br/>
 */
class MoreGroupDebugToggleListener implements View.OnClickListener {
    final MoreGroupActivity activity;

    MoreGroupDebugToggleListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onClick(View v) {
        // The stored flag defaults to true, so the first tap with nothing saved yields false,
        // saves false and selects the production address.
        boolean isDebug = !ConfigManager.getNamedInstance("preference_name").getBoolean("KEY_IS_DEBUG", true);
        ConfigManager.getNamedInstance("preference_name").putBoolean("KEY_IS_DEBUG", isDebug);

        if (isDebug) {
            AppContextHolder.setBaseUrl("http://192.168.0.116:340");
        } else {
            AppContextHolder.setBaseUrl("http://api.example");
        }
    }
}
