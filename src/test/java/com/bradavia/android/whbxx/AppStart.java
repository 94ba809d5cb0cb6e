/*
 * Robolectric test that starts the app the way a launcher would and prints every screen it
 * reaches. It grants all permissions the manifest asks for and opens the first MAIN/LAUNCHER
 * activity. It then follows each started activity, up to five screens, and stops at the first
 * TabActivity. There it shows the current tab and clicks every visible RadioButton, opening each
 * tab's content activity. Screens are printed as their class name, title and the visible non-empty
 * texts.
 */
package com.bradavia.android.whbxx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动程序：做安装器和桌面的那一步（授予清单里的权限，打开 MAIN/LAUNCHER 的界面），
 * 然后跟着程序自己打开的界面走，打印每个界面，直到 MainActivity 和它的四个标签页。
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Granting everything requested matches an install where the user has allowed all
        // permissions.
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first matching launcher activity is used.
        ResolveInfo launcher = pm.queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = null;
        // Five screens at most, so a chain of screens that never reaches the tabs cannot loop
        // forever.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            activity = open(intent);
            intent = activity instanceof TabActivity ? null : followStartedActivity(activity);
        }
        if (activity instanceof TabActivity) {
            // Robolectric 的 TabHost 只记下各标签的 Intent：像框架那样打开当前标签的界面，再依次点下方的每个标签
            TabHost tabHost = ((TabActivity) activity).getTabHost();
            // getCurrentTab is -1 when no tab has been selected yet.
            if (tabHost.getCurrentTab() < 0) {
                tabHost.setCurrentTab(0);
            }
            List<RadioButton> tabButtons = new ArrayList<RadioButton>();
            // Only visible buttons are collected, in view-tree order, so the click order follows
            // the layout.
            collect(activity.getWindow().getDecorView(), RadioButton.class, tabButtons);
            for (RadioButton tabButton : tabButtons) {
                tabButton.performClick();
                System.out.println("-- tab " + tabHost.getCurrentTabTag());
                // Opening the spec's intent stands in for the framework starting the tab's
                // activity.
                open(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
            }
        }
    }

    /** 像框架那样创建并显示界面，然后打印它 */
    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
        // Each pass moves the main looper clock on by 100 ms and also waits 100 ms in real time
        // for background threads. Twenty passes cover delayed messages up to 2000 ms.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " : " + activity.getTitle());
        List<TextView> texts = new ArrayList<TextView>();
        collect(activity.getWindow().getDecorView(), TextView.class, texts);
        for (TextView text : texts) {
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        return activity;
    }

    /** 让界面的后台线程和主线程消息走完，返回它打开的下一个界面 */
    private static Intent followStartedActivity(Activity activity) {
        // Up to 300 passes of 100 ms simulated plus 100 ms real time. Null means no activity was
        // started in that window, which ends the walk.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep(100);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** 收集可见的某类视图 */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // An invisible view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
