/*
 * Saves the switch state under "KEY_XMPP" in the private "preference_name" store, creating the
 * activity's preferences object on first use. It then broadcasts the new state through DialogUtil.
 */
package com.bradavia.android.whbxx.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.SwitchButton;
import com.bradavia.android.whbxx.widget.SwitchListener;

class MoreGroupXmppSwitchListener implements SwitchListener {
    final MoreGroupActivity activity;

    MoreGroupXmppSwitchListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean checked) {
        if (StringUtils.isNull(activity.preferences)) {
            // Preferences are obtained lazily, so this listener works even if the activity has not
            // loaded them yet.
            activity.preferences = activity.getSharedPreferences("preference_name", Activity.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("KEY_XMPP", checked);
        // commit writes synchronously before the broadcast is sent, so any receiver that reads the
        // preference sees the new value.
        editor.commit();

        DialogUtil.broadcastXmppRegisterSwitch(checked);
    }
}
