/*
 * Checks how XMPPService handles a pushed message based on which app is at the top of the
 * recent-task list. When this app is on top, the service shows a dialog. When another app or no
 * task is on top, it posts a notification and plays the notification sound once. setUp installs
 * the app and creates the service. topTask sets the reported foreground app, and push delivers a
 * message and drains the main looper so that the dialog, notification or player exists before the
 * assertions.
 */
package com.bradavia.android.whbxx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.bradavia.android.whbxx.activity.MainActivity;
import com.bradavia.android.whbxx.xmpp.XMPPService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** XMPP 推送消息：在前台弹对话框，在后台发通知 */
@RunWith(RobolectricTestRunner.class)
public class XmppTest {

    private Application app;
    private XMPPService service;
    /**
     * The manager is kept beside its shadow so a test can cancel everything and count
     * notifications again from zero.
     */
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.install();
        service = Robolectric.buildService(XMPPService.class).create().get();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** 最近任务的最上面是哪个应用 */
    private void topTask(String packageName) {
        // Only the base intent's package is filled in. The list replaces any recent tasks the
        // ActivityManager shadow held before.
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<ActivityManager.RecentTaskInfo>();
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent(Intent.ACTION_MAIN).setPackage(packageName);
        tasks.add(task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(tasks);
    }

    /** 像推送库收到消息那样交给 XMPPService */
    private void push(String content, String version) {
        // Only the content and the last argument vary between calls. The "新消息" argument is what
        // the background test later reads back as the notification's tickerText.
        service.onMessageReceived("微号宝箱", "ticker", "新消息", content, "", "1", "", version);
        // Draining the main looper runs the work the service posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 主界面在前台：弹出消息对话框，点确定关闭，不发通知 */
    @Test
    public void messageInFrontShowsDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        topTask(app.getPackageName());
        push("今天推荐十个公众号", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("今天推荐十个公众号", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // OK must dismiss the dialog, and in this foreground case the notification count must stay
        // 0.
        dialog.findViewById(R.id.widget_dialog_yesno_layout_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, notifications.size());
    }

    /** 别的应用在前台：发通知，点开进入主界面；比客户端旧的消息不理会 */
    @Test
    public void messageBehindNotifies() {
        Robolectric.buildActivity(MainActivity.class).setup();
        topTask("com.tencent.mm");
        // The two pushes differ only in content and in the last argument: "0" must post nothing,
        // while "1" must post one notification and no dialog.
        push("旧版本的消息", "0");
        assertEquals(0, notifications.size());
        push("今天推荐十个公众号", "1");
        assertNull(ShadowDialog.getLatestDialog());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("新消息", n.tickerText);
        // contentIntent is a PendingIntent. Its shadow exposes the saved Intent, whose component
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // 没有最近任务：也当作在后台
        manager.cancelAll();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(new ArrayList<ActivityManager.RecentTaskInfo>());
        push("又有新消息", "1");
        assertEquals(1, notifications.size());
    }

    /** 收到消息时放一遍通知提示音，放完释放播放器 */
    @Test
    public void ringtoneReleasedAfterPlaying() {
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
        // The sound URI gets a duration of 300 ms and no preparation delay, so playback can finish
        // within the 500 ms idled later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // The create listener records every MediaPlayer built, so the test can check that exactly
        // one was made for the push.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        topTask("com.tencent.mm");
        push("今天推荐十个公众号", "1");
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // Advancing 500 ms passes the 300 ms duration, so the player must have moved from STARTED
        // to END, its released state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
