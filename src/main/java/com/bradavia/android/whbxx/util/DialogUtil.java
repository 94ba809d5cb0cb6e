/*
 * Helpers that work through the application context held by AppContextHolder: a yes/no dialog
 * builder, a lazily cached joke count used for random joke lookup, and launchers for the account
 * detail screen and for another app or its market search page. It also sends the XMPP registration
 * broadcast and adds a version parameter to URLs. The joke count is shared static state:
 * getRandomJoke reads it through getJokeCount, and setJokeCount can overwrite it.
 */
package com.bradavia.android.whbxx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.activity.AccountDetailActivity;
import com.bradavia.android.whbxx.database.JokeDao;

import java.util.List;
import java.util.Random;

public class DialogUtil {

	/**
	 * -1 marks the count as not loaded; any other value, including 0, is returned without querying
	 * JokeDao again.
	 */
	private static int cachedCount = -1;
	public static int getJokeCount() {
		if (-1 == cachedCount) {
			final JokeDao dao = new JokeDao();
			cachedCount = dao.getCount();
		}
		return cachedCount;
	}
	
	/**
	 * 显示提示框
	 */
	public static Dialog showDialog(final Activity host,
			final String message, final OnClickListener okClick,
			final OnClickListener cancelClick) {
		return showDialogWithButtons(host, message, okClick, cancelClick, true);
	}
	
	/**
	 * 显示提示框
	 * 
	 * @param host
	 * @param message
	 * @param okClick
	 *            提示框ok
	 * @param cancelClick
	 *            提示框cancel
	 * @param hasCancelButton
	 *            是否显示cancel按钮
	 * @return
	 */
	public static Dialog showDialogWithButtons(final Activity host,
			final String message, final OnClickListener okClick,
			final OnClickListener cancelClick, final boolean hasCancelButton) {
		final View parent = host.getLayoutInflater().inflate(
				R.layout.widget_dialog_yesno_layout, null);

		final Button btnCancel = (Button) parent
				.findViewById(R.id.widget_dialog_yesno_layout_cancel);
		final Button btnOk = (Button) parent
				.findViewById(R.id.widget_dialog_yesno_layout_ok);
		final View divider = parent.findViewById(R.id.widget_dialog_yesno_layout_sep);
		final TextView txtMessage = ((TextView) parent
				.findViewById(R.id.dialog_msg));
		txtMessage.setText(message);
		btnCancel.setOnClickListener(cancelClick);
		btnOk.setOnClickListener(okClick);
		// The divider is shown and hidden together with the cancel button, so a lone OK button has
		// no separator beside it.
		if (hasCancelButton) {
			btnCancel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			btnCancel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(host, R.style.NoTitle);
		dialog.setContentView(parent);
		dialog.show();
		final Window window = dialog.getWindow();
		final int[] screensize = AppContextHolder.getScreenSize();
		// The width is the first screen-size entry minus 60 px, for example 720 gives 660, and the
		// height wraps the content. With no size available, the dialog keeps the layout from its
		// style.
		if (StringUtils.isNotNull(screensize) && screensize.length > 0) {
			window.setLayout(screensize[0] - 60,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}
	
	/**
	 * Overwrites the cached count; setting -1 makes the next getJokeCount query the database
	 * again.
	 */
	public static void setJokeCount(int count) {
		DialogUtil.cachedCount = count;
	}

	public static void openAccountDetail(final Context context,
			final String url) {
		final Intent intent = new Intent(context, AccountDetailActivity.class);
		intent.putExtra("KEY_ACCOUNT_DETAIL_URL", url);
		context.startActivity(intent);
	}

	/**
	 * Launches the package if it is installed and has a launch activity, and otherwise opens a
	 * market search for it. If no activity can handle the market intent, a toast is shown instead.
	 * Nothing happens unless StringUtils.isNotEmpty accepts the name.
	 */
	public static void openPackage(final String packageName) {
		if (StringUtils.isNotEmpty(packageName)) {
			final PackageManager pkgmgr = AppContextHolder
					.getGlobalApplicationContext().getPackageManager();
			boolean installed = false;
			// Installed packages are scanned for an exact name match before a launch intent is
			// requested.
			final List<PackageInfo> packageInfos = pkgmgr
					.getInstalledPackages(0);
			for (final PackageInfo info : packageInfos) {
				if (packageName.equals(info.packageName)) {
					installed = true;
					break;
				}
			}
			Intent intent = null;
			if (installed) {
				intent = pkgmgr.getLaunchIntentForPackage(packageName);
			}
			if (intent == null) { // 未安装，或安装了但没有启动界面：去应用市场
				final Uri uri = Uri.parse("market://search?q=pname:"
						+ packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				if (!AppContextHolder.isIntentAvailable(
						AppContextHolder.getGlobalApplicationContext(), intent)) {
					AppContextHolder.showResToast(
							R.string.toast_pkg_mgr_not_avaliable);
					return;
				}
			}
			// NEW_TASK is needed because the start comes from the application context rather than
			// from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContextHolder.getGlobalApplicationContext().startActivity(intent);
		}
	}

	// 广播切换XMPP注册状态
	public static void broadcastXmppRegisterSwitch(final boolean enabled) {
		final Intent intent = new Intent();
		// Receivers of this action read the boolean extra as the new registration state.
		intent.setAction("ACTION_INTENT_CHANGE_XMPP_REGISTER");
		intent.putExtra("SWITCH_INTENT_CHANGE_XMPP_REGISTER", enabled);
		AppContextHolder.getGlobalApplicationContext().sendBroadcast(intent);
	}
	
	public static String getRandomJoke() {
		final Random random = new Random();
		// Requires a joke count of at least 1, since nextInt rejects bounds below 1; the index
		// drawn lies in 0 to count-1 and is passed to getContent.
		final int i = random.nextInt(getJokeCount());
		final JokeDao dao = new JokeDao();
		return dao.getContent(i);
	}

	public static String appendVersionParam(final String url) {
		// Appends ver with & when the URL already has a query and with ? otherwise, so "a?b=1"
		// becomes "a?b=1&ver=N" and "a" becomes "a?ver=N". An empty URL returns null.
		return StringUtils.isNotEmpty(url) ? (url.contains("?") ? 
				new StringBuilder(url).append("&ver=")
					.append(AppContextHolder.getVersionCode()).toString() : 
				new StringBuilder(url).append("?ver=")
					.append(AppContextHolder.getVersionCode()).toString()
			) : null;
	}

	// 当前时间（毫秒），用于"最后更新"提示
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
