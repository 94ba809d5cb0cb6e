/*
 * Acts as the XMPP background service and as its own message listener. On creation it sets up the
 * app context, registers a receiver that toggles the connection, and broadcasts the saved on/off
 * switch. Each incoming message is dropped if its version is below the app's version code.
 * Otherwise the notification ringtone plays, and the content is either broadcast to the app when
 * it is in front or posted as a status-bar notification that opens MainActivity.
 */
package com.bradavia.android.whbxx.xmpp;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.activity.MainActivity;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.tandy.android.xmpp.XmppMessageListener;
import com.tandy.android.xmpp.common.ActivityRegistry;
import com.tandy.android.xmpp.service.XMPPBaseService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: XMPP服务
 */
public class XMPPService extends XMPPBaseService implements XmppMessageListener {
	   private final static String logTag = XMPPService.class.getSimpleName();
	   /**
	    * Created in onCreate and unregistered in onDestroy; it holds this service so it can toggle
	    * the connection.
	    */
	   private ChangeRegisterReceiver receiver;

	/**
	 * @Description 消息广播
	 * @param msg
	 */
	private void broadcastXmppMsg(String msg) {
		// Sends the content application-wide under ACTION_INTENT_XMPP_MSG with the extra XMPP_MSG;
		// used only when the app is in the foreground.
		Intent intent = new Intent();
		intent.setAction("ACTION_INTENT_XMPP_MSG");
		intent.putExtra("XMPP_MSG", msg);
		AppContextHolder.getGlobalApplicationContext().sendBroadcast(intent);
	}

	private MediaPlayer createRingtonePlayer() {
		// Yields null when no default notification ringtone is set, and MediaPlayer.create also
		// returns null if the player cannot be prepared, so callers must null-check.
		return StringUtils.isNotEmpty(getDefaultRingtoneUri()) ? MediaPlayer.create(AppContextHolder.getGlobalApplicationContext(), getDefaultRingtoneUri()) : null;
	}

	private Uri getDefaultRingtoneUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(AppContextHolder.getGlobalApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
	}
	
	private void unregisterChangeReceiver() {
		// Only valid after registerChangeReceiver; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}
	
	private void registerChangeReceiver() {
		receiver = new ChangeRegisterReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_INTENT_CHANGE_XMPP_REGISTER");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * @TODO 判断当前应用程序处于前台
	 * @return
	 */
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) AppContextHolder.getGlobalApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = AppContextHolder.getGlobalApplicationContext().getPackageName();
		// Includes excluded tasks; index 0 is the most recent task.
		List<ActivityManager.RecentTaskInfo> recentTasks= am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
		// The app counts as foreground when its package name appears in the most recent task's
		// base intent string; an empty list gives false.
		return StringUtils.isNotEmpty(recentTasks) ? recentTasks.get(0).baseIntent.toString().contains(packageName) : false;
	}

	/* (non-Javadoc)
	 * @see com.tandy.android.xmpp.XmppMessageListener#onMessageReceived(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void onMessageReceived(String title, String ticker, String tickerText, String content, String tickerColor, String type, String url, String version) {
		//忽略旧消息
		boolean shouldNotify = true;
		int clientVersion = AppContextHolder.getVersionCode();
		// A missing version counts as current. With client code 12, "11" is dropped while "12" or
		// "13" notifies; a non-numeric version throws NumberFormatException.
		int serverVersion = StringUtils.isEmpty(version) ? clientVersion : Integer.parseInt(version);
		
		Log.d(logTag, clientVersion + "");
		if (serverVersion < clientVersion) {
			shouldNotify = false;
		}
		
		//服务器版本大于等于客户端版本才能通知
		if (shouldNotify) {
			//声音
			MediaPlayer player = createRingtonePlayer();
			// The ringtone plays whether or not the app is in the foreground.
			if (StringUtils.isNotNull(player)) {
				player.setLooping(false);
				player.setOnCompletionListener(new RingtoneReleaseListener());
				player.start();
			}
			
			// In the foreground the content goes to in-app receivers instead of the status bar.
			if (isAppInForeground()) {
				broadcastXmppMsg(content);
			} else {
				//通知
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_notification;
				// FLAG_AUTO_CANCEL removes the notification once it is tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.when = System.currentTimeMillis();
				notification.tickerText = tickerText;
				Intent notificationIntent = new Intent(this, MainActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
				notification.setLatestEventInfo(this, tickerText, content, contentIntent);
				AppContextHolder.showNotification(this, R.drawable.ic_notification, notification, false);
			}
		}
	}
	/** (non-Javadoc)
	 * @see com.tandy.android.xmpp.service.XMPPBaseService#onCreate()
	 */
	@Override
	public void onCreate() {
		// Initialised before super.onCreate, so the holder is already set while the base service's
		// onCreate runs.
		AppContextHolder.init(this.getApplicationContext());
		ActivityRegistry.register(MainActivity.class);
		super.onCreate();
		AppContextHolder.init(getApplicationContext());
		// Routes incoming messages to onMessageReceived.
		setMessageListener(this);
		//统计Crash日志.
		MobclickAgent.onError(this);
		registerChangeReceiver();
		SharedPreferences sharedPreferences = getSharedPreferences("preference_name", Context.MODE_PRIVATE);
		// The switch defaults to on when no value has been saved.
		boolean isXmpp = sharedPreferences.getBoolean("KEY_XMPP", true);
		DialogUtil.broadcastXmppRegisterSwitch(isXmpp);
	}
	/** (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterChangeReceiver();
	}
}
