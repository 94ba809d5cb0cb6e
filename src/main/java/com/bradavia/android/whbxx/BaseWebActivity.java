/*
 * Base screen for pages shown in a WebView, optionally wrapped in a pull-to-refresh container.
 * Subclasses call initViews after setting their content view. initViews binds the header, footer,
 * retry and progress views, configures the web view with the client from createWebViewClient,
 * wires the search and scan buttons to their activities, and sends device info until a successful
 * send is recorded. A retry panel with a progress bar and status text takes the web view's place
 * when the network is down or a reload is pending. The back key walks web history first, then
 * needs a second press to exit.
 */
package com.bradavia.android.whbxx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavia.android.whbxx.activity.ScanActivity;
import com.bradavia.android.whbxx.activity.SearchActivity;
import com.bradavia.android.whbxx.task.RequestTask;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.SignUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.util.WebViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseWebActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = BaseWebActivity.class.getSimpleName();

	private PullToRefreshWebView refreshWebView;
	protected ImageButton searchButton;
	protected Button scanButton;

	public LinearLayout footerLayout;
	public ImageButton rightButton;
	public TextView titleView;

	private TextView updateTimeView, statusText;
	private ProgressBar progressBar;
	private WebView webView;
	private View retryView;

	private long lastBackPressTime;
	/**
	 * Dialog from the latest showAlert call; DialogDismissListener closes it through this field,
	 * so it is null until showAlert has run.
	 */
	Dialog dialog;
	private boolean loaded;
	/**
	 * Read by RetryClickListener to ignore retry taps while a load is under way; nothing in this
	 * class sets it.
	 */
	public boolean isLoading = false;
	private PullToRefreshBase.OnRefreshListener<WebView> refreshListener = new WebRefreshListener(this);

	/**
	 * Keeps the dialog in the field so DialogDismissListener can close it later; the confirm
	 * action belongs to DialogConfirmListener.
	 */
	void showAlert(String tip) {
		this.dialog = DialogUtil.showDialog(this, tip,
				new DialogConfirmListener(this), new DialogDismissListener(this));

	}

	private View.OnClickListener retryClickListener = new RetryClickListener(this);

	public WebView getWebView() {
		return this.webView;
	}

	/**
	 * 设置标题资源文本
	 * @param titleResId 标题资源Id
	 */
	protected void setTitleText(int titleResId) {
		this.titleView = (TextView) findViewById(R.id.header_title);
		this.titleView.setText(titleResId);
	}

	/**
	 * The given web view may be null, in which case only the retry panel changes: it becomes
	 * visible with the network-unavailable text and no spinner.
	 */
	public void showError(WebView webInfoWebView) {
		if (StringUtils.isNotNull(webInfoWebView)) {
			webInfoWebView.clearView();
			webInfoWebView.stopLoading();
			webInfoWebView.setVisibility(View.GONE);
		}
		getRetryView().setVisibility(View.VISIBLE);
		getProgressBar().setVisibility(View.GONE);
		getStatusText().setText(R.string.network_unavailable);
	}

	/**
	 * Enables JavaScript, then exposes a WeiXinJsInterface under the given name so page scripts
	 * can call start. This relies on initViews having run, because getWebView is null before that.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void addJsInterface(String interfaceName) {
		getWebView().getSettings().setJavaScriptEnabled(true);
		getWebView().addJavascriptInterface(new WeiXinJsInterface(this), 
				interfaceName);
	}

	public View getRetryView() {
		return retryView;
	}

	public View getProgressBar() {
		return progressBar;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public LinearLayout getFooterLayout() {
		return footerLayout;
	}

	public ImageButton getRightButton() {
		return rightButton;
	}

	public ImageButton getSearchButton() {
		return this.searchButton;
	}

	public TextView getTitleView() {
		return this.titleView;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public Button getScanButton() {
		return this.scanButton;
	}

	public PullToRefreshWebView getRefreshWebView() {
		return this.refreshWebView;
	}

	protected void initViews() {
		// The pull-to-refresh container is preferred when the layout has one; layouts without it
		// fall back to a plain web_view.
		refreshWebView = ((PullToRefreshWebView) findViewById(R.id.pull_to_refresh_web_view));
		if (StringUtils.isNotNull(this.refreshWebView)) {
			refreshWebView.setOnRefreshListener(refreshListener);
			webView = refreshWebView.getRefreshableView();
		} else {
			this.webView = (WebView) findViewById(R.id.web_view);
		}
		if (StringUtils.isNotNull(this.webView)) {
			// When offline, LOAD_CACHE_ELSE_NETWORK serves cached pages even if they have expired,
			// so previously seen pages can still show.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			this.webView.getSettings().setSupportZoom(true);
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			this.webView.getSettings().setBuiltInZoomControls(false);
			this.webView.setWebViewClient(createWebViewClient());
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The constructor attaches the analytics JavaScript bridge to the web view; the
			// instance itself is not kept.
			new MobclickAgentJSInterface(this, this.webView);
		}
		this.searchButton = (ImageButton) findViewById(R.id.search_button);
		this.scanButton = (Button) findViewById(R.id.scan_button);
		// Both buttons must exist in every layout that uses this class, or these calls throw
		// NullPointerException.
		this.scanButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.retryView = findViewById(R.id.retry_view);
		this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		this.updateTimeView = (TextView) findViewById(R.id.update_time_view);
		this.statusText = (TextView) findViewById(R.id.status_text);
		this.footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
		this.rightButton = ((ImageButton) findViewById(R.id.right_button));
		sendDeviceInfo();
		retryView.setOnClickListener(retryClickListener);
		// When the app starts offline, the retry panel replaces the web view straight away instead
		// of waiting for a load error.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			showNoNetwork();
		}
		WebViewHelper.setupLongClickHandler(webView, retryView, progressBar, statusText);
	}

	protected abstract WebViewClient createWebViewClient();

	protected void sendDeviceInfo() {
		String projectPreferencesName = "project_config_preferences";
		// The flag is only written by DeviceInfoCallback after an OK response, so each initViews
		// call retries until one send succeeds.
		boolean deviceInfoSended = ConfigManager.getNamedInstance(
				projectPreferencesName).getBooleanOrFalse(
				"KEY_DEVICE_INFO_SENDED");
		if (!deviceInfoSended) {
			String deviceInfo = SignUtil.getDeviceInfo();
			if (StringUtils.isNotEmpty(deviceInfo)) {
				StringBuilder builder = new StringBuilder();
				// The payload is a literal "0" followed by the output of StringUtils.toHexString
				// applied to the info's bytes in the platform default charset.
				builder.append("0").append(
						StringUtils.toHexString(deviceInfo.getBytes()));
				List<NameValuePair> values = new ArrayList<NameValuePair>(
						1);
				values.add(new BasicNameValuePair("gact", "120"));
				values.add(new BasicNameValuePair("p", builder.toString()));
				RequestTask.start(0, "http://as.example/gact.aspx",
						SignUtil.getSessionInfo(), values,
						new DeviceInfoCallback(this));
			} else {
				Log.d(TAG, "无可发送的设备信息");
			}
		}
	}

	/**
	 * The network is checked again here, so if it has come back the panel shows a spinner with
	 * refreshing text instead of the offline message.
	 */
	protected void showNoNetwork() {
		getRetryView().setVisibility(View.VISIBLE);
		getWebView().setVisibility(View.GONE);
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			getProgressBar().setVisibility(View.GONE);
			getStatusText().setText(R.string.network_unavailable);
		} else {
			getProgressBar().setVisibility(View.VISIBLE);
			getStatusText().setText(R.string.refreshing);
		}
	}

	@Override
	public void onBackPressed() {
		if (StringUtils.isNotNull(this.webView)) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_button:
			AppContextHolder.startActivity(this, SearchActivity.class);
			break;
		case R.id.scan_button:
			AppContextHolder.startActivity(this, ScanActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppContextHolder.init(getApplicationContext());
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// result starts as true, so the back and menu keys are reported as consumed; only other
		// keys take super's answer.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StringUtils.isNotNull(webView) && webView.canGoBack()) {
				webView.goBack();
			} else {
				// Exit needs two back presses within 2000 ms when there is no web history. For
				// example, a first press at t=0 shows the toast and records 0. A second press at
				// t=1500 gives a difference of 1500, which is not over 2000, so the process is
				// killed. A second press at t=2500 only shows the toast again.
				if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
					Toast.makeText(this, R.string.quick_exit_tip,
							Toast.LENGTH_SHORT).show();
					this.lastBackPressTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Writes the current time into the update-time view, then hides the web view behind the retry
	 * panel with a spinner and refreshing text.
	 */
	public void showLastUpdate() {
		updateTimeView.setText(StringUtils.formatDate(DialogUtil
				.getCurrentTime()));
		getStatusText().setText(getString(R.string.refreshing));
		getProgressBar().setVisibility(View.VISIBLE);
		getRetryView().setVisibility(View.VISIBLE);
		getWebView().setVisibility(View.GONE);
	}
}
