/* Stand-in for the tandy XMPP push library (a push server that commands devices): the registered activities. */
package com.tandy.android.xmpp.common;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegistry {
    private static final List<Class<?>> activities = new ArrayList<Class<?>>();

    public static synchronized void register(Class<?> activityClass) {
        if (!activities.contains(activityClass)) {
            activities.add(activityClass);
        }
    }
}
