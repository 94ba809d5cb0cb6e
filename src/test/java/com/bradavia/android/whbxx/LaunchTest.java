/*
 * Robolectric tests for the launch screen's joke sync, the joke-to-SQL formatter and the
 * device-info request. Each test starts from reset state and loads the stub server's joke file to
 * compare with. The tests read results through a DAO, config instances and started-activity
 * intents.
 */
package com.bradavia.android.whbxx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradavia.android.whbxx.activity.LoadingActivity;
import com.bradavia.android.whbxx.activity.MainActivity;
import com.bradavia.android.whbxx.activity.TopActivity;
import com.bradavia.android.whbxx.database.JokeDao;
import com.bradavia.android.whbxx.task.RequestTask;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.GetJokeDataActivity;
import com.bradavia.android.whbxx.util.SignUtil;
import com.bradavia.android.whbxx.util.StringUtils;

import org.apache.http.HttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** 启动页、笑话同步、笑话格式化、设备信息 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private List<String> jokes;

    @Before
    public void setUp() throws Exception {
        TestSupport.install();
        // 像新进程那样：笑话数、配置实例不沿用上一个测试的
        DialogUtil.setJokeCount(-1);
        ConfigManager.getInstance();
        // Expected jokes, one per line, in the order the DAO stores them.
        jokes = Files.readAllLines(Paths.get("stubs/server/data/xh.txt"));
    }

    private static LoadingActivity start() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static String joke(Activity a) {
        return ((TextView) a.findViewById(R.id.txv_joke)).getText().toString();
    }

    private static boolean opensMain(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Peeking leaves the intent in place. The loading screen must also be finishing, not just
        // have started the main screen.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()) && a.isFinishing();
    }

    private static long lastSync() {
        return ConfigManager.getInstance().getLong("KEY_FLAG_LAST_SYNJOKE_TIME", 0L);
    }

    /** 同步替身服务器的 xh.txt 填满笑话表后进入主界面；一天内再启动不同步，显示同步来的笑话 */
    @Test
    public void syncFillsJokesThenMain() throws Exception {
        TestSupport.startStubServer();
        LoadingActivity loading = start();
        assertFalse(joke(loading).isEmpty());
        // The sync runs on a real thread, so the test polls for up to 20 s.
        assertTrue(TestSupport.waitFor(() -> opensMain(loading), 20000));
        JokeDao dao = new JokeDao();
        assertEquals(jokes.size(), dao.getCount());
        // Content is looked up by zero-based row index, so the last line is at size - 1.
        assertEquals(jokes.get(jokes.size() - 1), dao.getContent(jokes.size() - 1));
        assertTrue(lastSync() > 0);

        LoadingActivity again = start();
        assertTrue(jokes.contains(joke(again)));
        // A sync less than a day ago takes the delayed-message path, which never shows the
        // progress bar.
        assertEquals(View.GONE, again.findViewById(R.id.pbLoading).getVisibility());
        // 5 s leaves room for the 2000 ms delay.
        assertTrue(TestSupport.waitFor(() -> opensMain(again), 5000));
    }

    /** 笑话文件取不到（存不下）：仍进入主界面，保留原有笑话，下次启动再同步 */
    @Test
    public void failedSyncStillOpensMain() throws Exception {
        // A directory at the file's path makes the download unable to write the file.
        new File(AppContextHolder.getExternalCachePath(), "dbcache/joke.txt").mkdirs();
        LoadingActivity loading = start();
        assertFalse(joke(loading).isEmpty());
        assertTrue(TestSupport.waitFor(() -> opensMain(loading), 20000));
        // The sync time stays 0, so the next launch syncs again.
        assertEquals(0L, lastSync());
        assertTrue(new JokeDao().getCount() > 0);
    }

    /** 笑话文件逐行写成 joke_format.txt 的插入语句 */
    @Test
    public void jokeFileFormatted() throws Exception {
        TestSupport.startStubServer();
        GetJokeDataActivity activity = Robolectric.buildActivity(GetJokeDataActivity.class).setup().get();
        List<String> sql = Files.readAllLines(new File(activity.getExternalCacheDir(), "joke_format.txt").toPath());
        assertEquals(jokes.size(), sql.size());
        assertEquals("execSQL(\"insert into \" + TABLE_NAME + \" values(null, 1, '" + StringUtils.escapeQuotes(jokes.get(1)) + "')\");", sql.get(1));
        assertTrue(activity.isFinishing());
    }

    /** 头条页发送设备信息：服务器回 200 记下已发送；回 400（存着的旧设备信息缺 pid、sid）不记 */
    @Test
    public void deviceInfoMarkedOnlyOn200() throws Exception {
        TestSupport.startStubServer();
        // AsyncTask work runs at once on the calling thread, so idling the main looper finishes
        // each request.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field cached = SignUtil.class.getDeclaredField("cachedDeviceInfo");
        cached.setAccessible(true);
        // Clears the private static cache through reflection so the stored value below is read.
        cached.set(null, null);
        ConfigManager.getNamedInstance("weixin_preferences").putString("KEY_DEVICE_INFO", "ver=1");
        Robolectric.buildActivity(TopActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigManager.getNamedInstance("project_config_preferences").getBooleanOrFalse("KEY_DEVICE_INFO_SENDED"));

        // Rebuilds the device info in full, so the second send gets 200.
        SignUtil.buildDeviceInfo(true, true);
        Robolectric.buildActivity(TopActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigManager.getNamedInstance("project_config_preferences").getBooleanOrFalse("KEY_DEVICE_INFO_SENDED"));

        // 不带参数的请求也发出：回调拿到服务器的回答（400），不是 null
        final Object[] answer = {"none"};
        RequestTask.start(0, "http://as.example/gact.aspx", SignUtil.getSessionInfo(), null,
                (type, result, args) -> (answer[0] = result) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, ((HttpResponse) answer[0]).getStatusLine().getStatusCode());
    }
}
