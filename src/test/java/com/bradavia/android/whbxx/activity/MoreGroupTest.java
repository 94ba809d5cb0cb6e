/*
 * Tests MoreGroupActivity. It covers the app list loaded from the StubServer's applist.json with
 * downloaded icons, and item clicks that lead to a market search. It also covers icon caching
 * through AsyncImageView2 and DrawableCache. On the settings page reached through moreButton, it
 * covers the push switch, cache clearing, the update check, feedback mail, the help page and the
 * debug toggle, plus the apply page. open installs the app, starts the server and builds the
 * activity, and settings then clicks moreButton. Tests that depend on downloads wait with
 * TestSupport.waitFor.
 */
package com.bradavia.android.whbxx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.DrawableCache;
import com.bradavia.android.whbxx.widget.AsyncImageView2;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** 更多：应用列表（替身服务器的 applist.json）与设置 */
@RunWith(RobolectricTestRunner.class)
public class MoreGroupTest {

    private static MoreGroupActivity open() throws Exception {
        TestSupport.install();
        TestSupport.startStubServer();
        return Robolectric.buildActivity(MoreGroupActivity.class).setup().get();
    }

    private static View listItem(MoreGroupActivity a, int i) {
        // getChildAt returns null until a row has been laid out, and the callers treat that as not
        // loaded yet.
        return ((AdapterView<?>) a.findViewById(R.id.hlv_mygroup)).getChildAt(i);
    }

    /** 显示的是下载的图片，不是默认图 */
    private static boolean shown(ImageView v) {
        // A missing drawable and one created from app_default_bg both count as not shown.
        return v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() != R.drawable.app_default_bg;
    }

    @Test
    public void appListFromServerWithIcons() throws Exception {
        final MoreGroupActivity a = open();
        final String[] names = {"每日笑话", "天气小助手", "随手记账"};
        // The condition stays false until all three rows exist and show a non-default icon. Only
        // then are the titles asserted, and the adapter must hold exactly three entries.
        assertTrue(TestSupport.waitFor(() -> {
            for (int i = 0; i < names.length; i++) {
                View item = listItem(a, i);
                if (item == null || !shown((ImageView) item.findViewById(R.id.article_image))) {
                    return false;
                }
                assertEquals(names[i], ((TextView) item.findViewById(R.id.article_title)).getText().toString());
            }
            return a.appAdapter.getCount() == names.length;
        }, 10000));
    }

    @Test
    public void appClickOpensMarketForPackage() throws Exception {
        final MoreGroupActivity a = open();
        assertTrue(TestSupport.waitFor(() -> listItem(a, 0) != null, 10000));
        AdapterView<?> list = a.findViewById(R.id.hlv_mygroup);
        // 没有应用市场：提示
        list.performItemClick(listItem(a, 0), 0, 0);
        assertEquals(a.getString(R.string.toast_pkg_mgr_not_avaliable), ShadowToast.getTextOfLatestToast());
        // 已安装但没有启动界面：也去应用市场
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.dailyjoke";
        // The package is installed with no launcher activity, and a resolver is registered for its
        // market search URI, so the click must start that market intent.
        shadowOf(a.getPackageManager()).installPackage(installed);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.example.dailyjoke"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "Market";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, info);
        list.performItemClick(listItem(a, 0), 0, 0);
        // The start is read from the application's shadow, not the activity's.
        Intent started = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
    }

    private static AsyncImageView2 image(MoreGroupActivity a, String url) {
        AsyncImageView2 view = new AsyncImageView2(a);
        // Laying the view out at 48x48 gives it a non-zero size before loadImage is called.
        view.layout(0, 0, 48, 48);
        view.loadImage(url);
        return view;
    }

    @Test
    public void imageDownloadedOnceThenFromCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 有SD卡：也存文件
        MoreGroupActivity a = open();
        // 新地址（服务器只看路径），保证第一次确实下载
        String url = "http://portal.example/icons/weather.png?t=" + System.nanoTime();
        final AsyncImageView2 first = image(a, url);
        // The cache file path is derived from the URL, so the test can wait for the downloaded
        // image to be written there.
        final File saved = new File(DrawableCache.getCachePath(url));
        assertTrue(TestSupport.waitFor(() -> shown(first), 10000));
        assertTrue(TestSupport.waitFor(() -> saved.isFile(), 10000));
        // 第二次：不起下载任务，直接从缓存显示
        List<Runnable> downloads = new ArrayList<Runnable>();
        // From here on, each AsyncTask is queued into downloads instead of running, so an empty
        // list shows the second view started no task.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        AsyncImageView2 second = image(a, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(second));
        assertTrue(downloads.isEmpty());
    }

    /** 打开设置页 */
    private static MoreGroupActivity settings() throws Exception {
        MoreGroupActivity a = open();
        a.moreButton.performClick();
        return a;
    }

    @Test
    public void pushSwitchSavedAndBroadcast() throws Exception {
        MoreGroupActivity a = settings();
        CompoundButton push = a.findViewById(R.id.switchbutton_push);
        assertTrue(push.isChecked());
        push.performClick();
        // Switching off must store false under KEY_XMPP in preference_name. The last broadcast
        // must be ACTION_INTENT_CHANGE_XMPP_REGISTER carrying false.
        assertFalse(a.getSharedPreferences("preference_name", 0).getBoolean("KEY_XMPP", true));
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("ACTION_INTENT_CHANGE_XMPP_REGISTER", last.getAction());
        assertFalse(last.getBooleanExtra("SWITCH_INTENT_CHANGE_XMPP_REGISTER", true));
        a.moreButton.performClick(); // 再进设置：读出保存的状态
        assertFalse(((CompoundButton) a.findViewById(R.id.switchbutton_push)).isChecked());
    }

    @Test
    public void clearCacheAfterConfirm() throws Exception {
        MoreGroupActivity a = settings();
        // Creates an empty WebView.db so that clearing can be observed as the file disappearing.
        a.openOrCreateDatabase("WebView.db", 0, null).close();
        View clear = a.findViewById(R.id.lineClearAll);
        clear.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.ensure_delete),
                ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        // Cancel must close the dialog and keep the database. Only OK deletes it and toasts
        // complete_clear_history.
        d.findViewById(R.id.widget_dialog_yesno_layout_cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.getDatabasePath("WebView.db").exists());
        clear.performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.widget_dialog_yesno_layout_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.complete_clear_history), ShadowToast.getTextOfLatestToast());
        assertFalse(a.getDatabasePath("WebView.db").exists());
    }

    @Test
    public void updateTimesOutAndFeedbackOpens() throws Exception {
        MoreGroupActivity a = settings();
        a.findViewById(R.id.lineUpdate).performClick();
        // After the main looper runs, the update check must end with the "超时" toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("超时", ShadowToast.getTextOfLatestToast());
        // Feedback is opened by a touch at the row's centre dispatched through the window, not by
        // performClick.
        WebListTest.drag(a, a.findViewById(R.id.lineFeedback), 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The chooser wraps an ACTION_SENDTO intent with the bare mailto: URI.
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void helpPageAndBackToSettings() throws Exception {
        MoreGroupActivity a = settings();
        a.findViewById(R.id.lintPhoneShow).performClick();
        // The help row loads baseUrl + "/Help.aspx" into helpWebView, which takes the settings'
        // place in contentContainer. The title-bar navigation brings the settings back, where the
        // push switch is found again.
        assertEquals(ServerUrls.baseUrl + "/Help.aspx", shadowOf(a.helpWebView).getLastLoadedUrl());
        assertSame(a.helpWebView, a.contentContainer.findViewById(R.id.wv_web_view));
        a.findViewById(R.id.ll_titlebar_navigation).performClick();
        assertNotNull(a.contentContainer.findViewById(R.id.switchbutton_push));
    }

    @Test
    public void helpRetryReloadsWhileOnline() throws Exception {
        MoreGroupActivity a = settings();
        WebListTest.drag(a, a.findViewById(R.id.lintPhoneShow), 0);
        WebListTest.checkPageFinished("help", a.helpWebView); // 以加载出错结束：点错误提示重试
        WebListTest.drag(a, a.networkErrorView, 0);
        // After the failed help load, touching networkErrorView must reload exactly once.
        assertEquals(1, shadowOf(a.helpWebView).getReloadInvocations());
    }

    @Test
    public void applyRetriesAndOpensAgainAfterBack() throws Exception {
        MoreGroupActivity a = open();
        WebView web = a.groupWebView;
        // The bt_style_eight button loads the apply page into groupWebView. After the failed load,
        // a touch on the error view reloads once, and the navigation bar then hides the web view.
        WebListTest.drag(a, a.findViewById(R.id.bt_style_eight), 0);
        WebListTest.checkPageFinished("apply", web); // 以加载出错结束
        WebListTest.drag(a, a.networkErrorView, 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        WebListTest.drag(a, a.findViewById(R.id.ll_titlebar_navigation), 0);
        assertFalse(web.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // 布局一帧：提示若还在就会挡住点击
        // 失败页返回后再次申请：点到按钮，同一个WebView重新加载并显示，不重试
        WebListTest.drag(a, a.findViewById(R.id.bt_style_eight), 0);
        // The second touch must load baseUrl + "/APPLY.aspx" into the same web view and show it,
        // with the reload count still 1.
        assertEquals(ServerUrls.baseUrl + "/APPLY.aspx", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void debugToggleSwitchesBaseUrl() throws Exception {
        MoreGroupActivity a = settings();
        // baseUrl is static, so the finally block restores it for later tests whatever the
        // assertions do.
        String saved = ServerUrls.baseUrl;
        try {
            View debug = a.findViewById(R.id.debugbutton);
            debug.performClick();
            assertEquals("http://api.example", ServerUrls.baseUrl); // 调试关：正式服务器
            // The second click must switch to the other base URL.
            debug.performClick();
            assertEquals("http://192.168.0.116:340", ServerUrls.baseUrl);
        } finally {
            ServerUrls.baseUrl = saved;
        }
    }
}
