/*
 * Shared web-page tests for the BaseWebActivity tabs (TopActivity, SortActivity and AllActivity)
 * and for SearchActivity. start builds a page and records its first URL in history. click feeds a
 * URL to the WebViewClient as a link tap. checkPageFinished replays load callbacks, and drag and
 * pull dispatch touch sequences. CommentTest, MoreGroupTest and AccountDetailTest reuse some of
 * these helpers. The tests cover the category stack and titles, detail links, delayed showing,
 * pull-to-refresh, the back-to-top image, TopAds and URL branches.
 */
package com.bradavia.android.whbxx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.BaseWebActivity;
import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.jslocalobj.AdsJavascriptLocalObj;
import com.bradavia.android.whbxx.util.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/** 排行榜、分类、全部三个页签：栏目链接、详情链接、下拉刷新、推广位 */
@RunWith(RobolectricTestRunner.class)
public class WebListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.install();
    }

    static <T extends Activity> T start(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        // The first loaded URL becomes the bottom history entry, which the back tests later return
        // to.
        shadowOf(web(a)).pushEntryToHistory(shadowOf(web(a)).getLastLoadedUrl());
        return a;
    }

    static WebView web(Activity a) {
        // SearchActivity exposes its web view as a field, while the tabs expose it through
        // getWebView.
        return a instanceof SearchActivity ? ((SearchActivity) a).webView : ((BaseWebActivity) a).getWebView();
    }

    /** 像页面点链接那样交给 WebViewClient；在原处加载的页面记入历史 */
    static boolean click(Activity a, String url) {
        // The result is the client's answer to shouldOverrideUrlLoading. If the client loaded the
        // link in place, the URL is also pushed to history so that going back has an entry to pop.
        boolean r = shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
        if (url.equals(shadowOf(web(a)).getLastLoadedUrl())) {
            shadowOf(web(a)).pushEntryToHistory(url);
        }
        return r;
    }

    static String title(BaseWebActivity a) {
        return a.getTitleView().getText().toString();
    }

    static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static String cat(String name) throws Exception {
        // A category URL is baseUrl + /List.aspx?cat= followed by the name, URL-encoded as UTF-8.
        return ServerUrls.baseUrl + "/List.aspx?cat=" + URLEncoder.encode(name, "UTF-8");
    }

    @Test
    public void categoryLinkPushesTitleAndBackPopsIt() throws Exception {
        // Each row pairs a tab class with the string id of its home title.
        Object[][] tabs = {{TopActivity.class, R.string.top_title}, {SortActivity.class, R.string.sort_title},
                {AllActivity.class, R.string.all_header}};
        for (Object[] tab : tabs) {
            BaseWebActivity a = start((Class<? extends BaseWebActivity>) tab[0]);
            String home = a.getString((Integer) tab[1]);
            String loading = a.getString(R.string.loading_title);
            boolean all = a instanceof AllActivity; // 全部页签的标题取链接里的分类名
            for (String n : new String[] {"美食", "旅游", "新闻"}) {
                // Each tab must intercept all three category links, leaving a stack three deep.
                assertTrue(click(a, cat(n)));
            }
            // 别的键（如音量键）不动导航
            a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertEquals(cat("新闻"), shadowOf(a.getWebView()).getLastLoadedUrl());
            // Only the All tab titles a category page with its name. The other tabs show
            // loading_title there.
            assertEquals(all ? "新闻" : loading, title(a));
            // While inside a category, the footer is clickable and the right button is visible.
            assertTrue(a.getFooterLayout().isClickable());
            assertEquals(View.VISIBLE, a.getRightButton().getVisibility());
            // 返回栏、返回键各出栈一次
            a.getFooterLayout().performClick();
            // The footer click and the back key each pop one level; on the All tab the titles go
            // 新闻, 旅游, 美食.
            assertEquals(all ? "旅游" : loading, title(a));
            back(a);
            assertEquals(all ? "美食" : loading, title(a));
            // 栈底：回到页签标题
            a.getFooterLayout().performClick();
            assertEquals(tab[0].toString(), home, title(a));
            assertFalse(a.getFooterLayout().isClickable());
            assertEquals(View.GONE, a.getRightButton().getVisibility());
            // Three pops in all must call goBack three times, one for each pushed category.
            assertEquals(3, shadowOf(a.getWebView()).getGoBackInvocations());
            // 已无可后退的页面：返回键提示再按一次退出
            back(a);
            assertEquals(tab[0].toString(), home, title(a));
            assertEquals(a.getString(R.string.quick_exit_tip), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void detailLinkOpensAccountDetail() {
        String url = ServerUrls.baseUrl + "/Detail.aspx?id=1";
        for (Class<? extends Activity> c : java.util.Arrays.asList(TopActivity.class, SortActivity.class,
                AllActivity.class, SearchActivity.class)) {
            Activity a = start(c);
            String loaded = shadowOf(web(a)).getLastLoadedUrl();
            assertTrue(click(a, url));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(c.getName(), AccountDetailActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(url, i.getStringExtra("KEY_ACCOUNT_DETAIL_URL"));
            // A Detail.aspx link on the baseUrl host must open AccountDetailActivity with the URL
            // as its extra, leaving the web view on the URL it had loaded.
            assertEquals(loaded, shadowOf(web(a)).getLastLoadedUrl());
        }
    }

    /** 像 WebView 那样报告上次地址的加载：完成时不阻塞主线程，延迟过后显示页面；出错后仍报告完成时，页面不再显示 */
    static void checkPageFinished(String name, WebView w) {
        // The show delay is set to 2000 ms, the same span the check later idles before expecting
        // the page to be visible.
        ConfigManager.getInstance().putInt("LOADING_DELAY_TIME", 2000);
        String url = shadowOf(w).getLastLoadedUrl();
        WebViewClient client = shadowOf(w).getWebViewClient();
        client.onPageStarted(w, url, null);
        long begin = System.currentTimeMillis();
        client.onPageFinished(w, url);
        // onPageFinished must return within 1000 ms of wall time, so it cannot block the calling
        // thread for the 2000 ms delay.
        assertTrue(name, System.currentTimeMillis() - begin < 1000);
        // At simulated time 0 the view is still GONE. After 2000 ms of looper time it must be
        // VISIBLE.
        assertEquals(name, View.GONE, w.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(name, View.VISIBLE, w.getVisibility());
        client.onPageStarted(w, url, null);
        // An error reported between start and finish must keep the view GONE after the same 2000
        // ms.
        client.onReceivedError(w, -2, "", url);
        client.onPageFinished(w, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(name, View.GONE, w.getVisibility());
    }

    @Test
    public void pageShownAfterDelayAndErrorKept() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(TopActivity.class, SortActivity.class,
                AllActivity.class, SearchActivity.class)) {
            checkPageFinished(c.getName(), web(start(c)));
        }
    }

    /** 真实的下拉手势 */
    static void pull(View v) {
        // A press at (10,0) and a release at (10,2000) 10 ms later, with no MOVE in between.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    @Test
    public void pullToRefreshReloads() {
        // 排行榜用自己的刷新监听，其余页签用 WebRefreshListener
        for (Class<? extends BaseWebActivity> c : java.util.Arrays.asList(TopActivity.class, AllActivity.class)) {
            BaseWebActivity a = start(c);
            pull(a.getRefreshWebView());
            // Each of the two tabs must reload exactly once per pull.
            assertEquals(c.getName(), 1, shadowOf(a.getWebView()).getReloadInvocations());
        }
        // 无网络：不刷新，显示网络不可用
        BaseWebActivity a = start(SortActivity.class);
        // With no active network, the pull must not reload. It must show the retry view and the
        // network_unavailable text instead.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(a.getRefreshWebView());
        assertEquals(0, shadowOf(a.getWebView()).getReloadInvocations());
        assertEquals(View.VISIBLE, a.getRetryView().getVisibility());
        assertEquals(a.getString(R.string.network_unavailable), a.getStatusText().getText().toString());
    }

    @Test
    public void touchAnimatesOnlyTheOpenTopScreen() {
        // A TopActivity is created and destroyed first. Touching the web view of a second, open
        // TopActivity must show its own iv_back_top and leave the destroyed one's image GONE.
        ActivityController<TopActivity> closed = Robolectric.buildActivity(TopActivity.class).setup();
        View old = closed.get().findViewById(R.id.iv_back_top);
        closed.pause().stop().destroy();
        TopActivity a = start(TopActivity.class);
        a.getWebView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_back_top).getVisibility());
        assertEquals(View.GONE, old.getVisibility());
    }

    /** 经窗口分发：在视图中心按下，下移 dy（负数上移），停住再松开 */
    static void drag(Activity a, View v, int dy) {
        shadowOf(Looper.getMainLooper()).idle(); // 先完成布局
        int[] p = new int[2];
        v.getLocationInWindow(p);
        // The centre is in window coordinates. For example, a view at (0,100) sized 480x60 is
        // pressed at (240,130).
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        // DOWN at 0 ms, MOVE at 10 ms and UP at 500 ms. With dy at 0 this is a press and release
        // on one spot.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle(); // 点击在松手后才执行
    }

    @Test
    public void sortPageTakesTouchesAfterLoad() {
        SortActivity a = start(SortActivity.class);
        WebView w = a.getWebView();
        String url = shadowOf(w).getLastLoadedUrl();
        // Starting and finishing the load moves the page into its loaded state before it is
        // touched.
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        // 加载完后状态行仍显示，但点到的是页面，不重新加载
        View page = a.getRefreshWebView();
        drag(a, page, 0);
        // Once loaded, a tap on the page must not reload.
        assertEquals(0, shadowOf(w).getReloadInvocations());
        // 无网络时下拉：显示网络不可用
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Dragging down by half the page height while offline must leave the reload count at 0 and
        // show network_unavailable.
        drag(a, page, page.getHeight() / 2);
        assertEquals(0, shadowOf(w).getReloadInvocations());
        assertEquals(View.VISIBLE, a.getRetryView().getVisibility());
        assertEquals(a.getString(R.string.network_unavailable), a.getStatusText().getText().toString());
    }

    @Test
    public void topAdsOpenTypes() {
        TopActivity a = start(TopActivity.class);
        ShadowActivity sa = shadowOf(a);
        AdsJavascriptLocalObj ads = (AdsJavascriptLocalObj) shadowOf(a.getWebView()).getJavascriptInterface("TopAds");
        String link = "http://portal.example/app.apk", pkg = "com.example.app";
        // 1：浏览器打开链接
        ads.Open(1, link, null);
        Intent i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(link, i.getDataString());
        // 2：公众号详情
        String detail = ServerUrls.baseUrl + "/Detail.aspx?id=2";
        ads.Open(2, detail, null);
        i = sa.getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(detail, i.getStringExtra("KEY_ACCOUNT_DETAIL_URL"));
        // 3：未安装则打开下载链接，已安装则启动应用
        ads.Open(3, link, pkg);
        // The package is not installed yet, so type 3 must view the link.
        assertEquals(link, sa.getNextStartedActivity().getDataString());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER filter on pkg.Main makes the package launchable, so type 3 must now
        // start that component.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, f);
        ads.Open(3, link, pkg);
        assertEquals(main, sa.getNextStartedActivity().getComponent());
        // 缺链接或包名：什么也不做
        ads.Open(1, "", null);
        ads.Open(2, null, null);
        ads.Open(3, link, "");
        assertNull(sa.getNextStartedActivity());
    }

    @Test
    public void urlBranches() throws Exception {
        // 分类页的日榜、实时榜在原处加载，不入栈
        SortActivity s = start(SortActivity.class);
        String day = ServerUrls.baseUrl + "/SortList.aspx?sortfield=dayattcount";
        // The day ranking loads in place without a push: the last URL is day, the title stays
        // sort_title and the right button stays GONE.
        assertTrue(click(s, day));
        assertEquals(day, shadowOf(s.getWebView()).getLastLoadedUrl());
        assertEquals(s.getString(R.string.sort_title), title(s));
        assertEquals(View.GONE, s.getRightButton().getVisibility());
        // 别的主机上的 Detail.aspx 不算详情链接
        TopActivity t = start(TopActivity.class);
        String other = "http://other.example/Detail.aspx?id=1";
        // A Detail.aspx link on another host is loaded in the web view and starts no activity.
        click(t, other);
        assertNull(shadowOf(t).getNextStartedActivity());
        assertEquals(other, shadowOf(t.getWebView()).getLastLoadedUrl());
        // 全部页签：链接里没有分类名时显示“加载中”
        AllActivity a = start(AllActivity.class);
        String loading = a.getString(R.string.loading_title);
        // The three shapes are no query, an empty cat and a path containing "A=1". Each must leave
        // loading_title as the title.
        for (String u : new String[] {"/AllList.aspx", "/AllList.aspx?cat=", "/A=1/AllList.aspx?x"}) {
            click(a, ServerUrls.baseUrl + u);
            assertEquals(u, loading, title(a));
        }
    }
}
