package com.bradavia.android.whbxx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.adapter.ItemListAdapter;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.model.ArticleInfo;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.HttpRequest;
import com.bradavia.android.whbxx.util.MessageSender;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.SignUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.util.WebViewHelper;
import com.bradavia.android.whbxx.widget.HorizontalListView;
import com.bradavia.android.whbxx.widget.SwitchButton;
import com.umeng.analytics.MobclickAgentJSInterface;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MoreGroupActivity extends Activity {
    View networkErrorView;
    ScrollView mainScrollView;
    // Web View
    WebView groupWebView;
    // TextView
    TextView noticeTitleText;
    TextView noticeText;
    ProgressBar loadingBar;

    private Button applyButton;
    private HorizontalListView groupListView;

    Dialog dialog;

    // App application
    ArrayList<ArticleInfo> appList;
    ItemListAdapter appAdapter;

    // Title bar
    FrameLayout contentContainer;
    private LinearLayout titleBackLayout;
    ImageButton closeButton;
    ImageButton moreButton;
    private TextView titleText;

    // Other values
    boolean isSettingsShown = false;
    boolean isWebShown = false;
    boolean isHelpShown = false;
    private long lastBackPressTime;

    private View.OnClickListener titleClickListener = new MoreGroupClickListener(this);

    private View.OnClickListener applyClickListener = new MoreGroupApplyClickListener(this);

    private View.OnClickListener settingClickListener = new MoreGroupMenuClickListener(this);

    Handler uiHandler = new MoreGroupHandler(this);

    /**
     * 配置WebView
     */
    private void configureWebView(WebView webView) {
        webView.requestFocus();
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        new MobclickAgentJSInterface(this, webView);
    }

    void showAppList(ArrayList<ArticleInfo> appList) {
        if (appList != null && appList.size() > 0) {
            this.appList = appList;
            appAdapter = new ItemListAdapter(this, this.appList);
            groupListView.setAdapter(appAdapter);
            groupListView.setOnItemClickListener(new MoreGroupAppItemClickListener(this));
        } else {
            resetAppList();
        }
    }

    ArrayList<ArticleInfo> parseAppList(String json) throws JSONException {
        ArrayList<ArticleInfo> appList = new ArrayList<ArticleInfo>();
        if (json != null && json.length() > 0) {
            JSONObject cardJsonObject = new JSONObject(json);
            JSONArray appListJsonArray = cardJsonObject.getJSONArray("applist");
            if (appListJsonArray != null && appListJsonArray.length() > 0) {
                for (int i = 0; i < appListJsonArray.length(); i++) {
                    JSONObject appJsonObject = appListJsonArray.getJSONObject(i);
                    ArticleInfo app = new ArticleInfo();
                    app.setTitle(appJsonObject.getString("id"));
                    app.setAuthor(appJsonObject.getString("apptype"));
                    app.setImageUrl(appJsonObject.getString("name"));
                    app.setLink(appJsonObject.getString("icon"));
                    app.setTime(appJsonObject.getString("packagepath"));
                    app.setSummary(appJsonObject.getString("url"));
                    app.setCategory(appJsonObject.getString("sort"));
                    app.setSource(appJsonObject.getString("clicked"));
                    appList.add(app);
                }
            }
        }
        return appList;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // UI
    // /////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        contentContainer = (FrameLayout) findViewById(R.id.fl_container);
        titleBackLayout = (LinearLayout) findViewById(R.id.ll_titlebar_navigation);
        closeButton = (ImageButton) findViewById(R.id.title_lift_imgbtn);
        moreButton = (ImageButton) findViewById(R.id.title_right_imgbtn);

        titleText = (TextView) findViewById(R.id.titlebar_text);
        titleText.setText(R.string.menu_more_applications);
        moreButton.setImageResource(R.drawable.wh_image_selector_moregroup_more);

        moreButton.setOnClickListener(titleClickListener);
        titleBackLayout.setOnClickListener(titleClickListener);
    }

    /**
     * 设置某个view的内容
     */
    private View createGroupView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_mygroup, null);
        groupWebView = (WebView) contentView.findViewById(R.id.gw_web_view);
        applyButton = (Button) contentView.findViewById(R.id.bt_style_eight);
        networkErrorView = contentView.findViewById(R.id.rl_error_view);
        noticeTitleText = (TextView) contentView.findViewById(R.id.tv_notice_title);
        noticeText = (TextView) contentView.findViewById(R.id.tv_notice_content);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.pb_loading_bar);
        mainScrollView = (ScrollView) contentView.findViewById(R.id.sv_mygroup);
        groupListView = (HorizontalListView) contentView.findViewById(R.id.hlv_mygroup);

        applyButton.setOnClickListener(applyClickListener);
        networkErrorView.setVisibility(View.GONE);
        configureGroupWebView();
        WebViewHelper.setupLongClickHandler(groupWebView, networkErrorView, loadingBar, noticeText);
        WebViewHelper.setupTouchHandler(groupWebView, networkErrorView, loadingBar, noticeText);
        loadAppList();

        return contentView;
    }

    private void loadAppList() {
        resetAppList();
        // 当前无网络连接,提示用户
        if (!NetworkUtil.isNetworkAvailable(this)) {
            MessageSender.sendMessage(uiHandler, 11);
        } else {
            // Get app list
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msgid", 1003);
                jsonObject.put("type", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new HttpRequest(this, ServerUrls.cardUrl, SignUtil.getSessionInfo(), jsonObject, new MoreGroupDataCallback(this), "", 1);
        }
    }

    final void resetAppList() {
        if (StringUtils.isNotNull(appList)) {
            appList.clear();
        } else {
            appList = new ArrayList<ArticleInfo>();
        }

        appAdapter = new ItemListAdapter(this, appList);
        groupListView.setAdapter(appAdapter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureGroupWebView() {
        groupWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        groupWebView.getSettings().setSupportZoom(true);
        groupWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        groupWebView.getSettings().setBuiltInZoomControls(false);
        groupWebView.getSettings().setJavaScriptEnabled(true);
        groupWebView.setWebViewClient(createGroupWebViewClient());
        groupWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        new MobclickAgentJSInterface(this, groupWebView);
    }

    private WebViewClient createGroupWebViewClient() {
        return new MoreGroupUrlWebViewClient(this);
    }

    SharedPreferences preferences;

    /**
     * 设置
     */
    final View createSettingsView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_moregroup_settings, null);
        push = (SwitchButton) contentView.findViewById(R.id.switchbutton_push);
        firstSettingItem = (RelativeLayout) contentView.findViewById(R.id.lintPhoneShow);
        secondSettingItem = (RelativeLayout) contentView.findViewById(R.id.lineUpdate);
        thirdSettingItem = (RelativeLayout) contentView.findViewById(R.id.lineClearAll);
        fourthSettingItem = (RelativeLayout) contentView.findViewById(R.id.lineFeedback);
        TextView versionText = (TextView) contentView.findViewById(R.id.tv_setting_version);
        Button debugButton = (Button) contentView.findViewById(R.id.debugbutton);

        firstSettingItem.setOnClickListener(settingClickListener);
        secondSettingItem.setOnClickListener(settingClickListener);
        thirdSettingItem.setOnClickListener(settingClickListener);
        fourthSettingItem.setOnClickListener(settingClickListener);

        versionText.setText(getString(R.string.message_settings_version_info, getAppVersionName()));
        push.setTextSize(getResources().getDimensionPixelOffset(R.dimen.h6));
        push.setOnCheckedChangeListener(new MoreGroupXmppSwitchListener(this));

        preferences = getSharedPreferences("preference_name", Context.MODE_PRIVATE);
        push.setChecked(preferences.getBoolean("KEY_XMPP", true));

        debugButton.setOnClickListener(new MoreGroupDebugToggleListener(this));
        return contentView;
    }

    /**
     * 程序版本名称
     */
    private String getAppVersionName() {
        String versionName = "";
        PackageInfo packageInfo;
        String packname = this.getPackageName();
        try {
            packageInfo = this.getPackageManager().getPackageInfo(packname, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private SwitchButton push;
    WebView helpWebView;
    private RelativeLayout firstSettingItem;
    private RelativeLayout secondSettingItem;
    private RelativeLayout thirdSettingItem;
    private RelativeLayout fourthSettingItem;

    /**
     * 帮助
     */
    final View createHelpView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_moregroup_help, null);
        helpWebView = (WebView) contentView.findViewById(R.id.wv_web_view);
        networkErrorView = contentView.findViewById(R.id.rl_error_view);
        noticeTitleText = (TextView) contentView.findViewById(R.id.tv_notice_title);
        noticeText = (TextView) contentView.findViewById(R.id.tv_notice_content);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.pb_loading_bar);

        configureWebView(helpWebView);
        helpWebView.setWebViewClient(createHelpWebViewClient());
        WebViewHelper.setupLongClickHandler(helpWebView, networkErrorView, loadingBar, noticeText);
        WebViewHelper.setupTouchHandler(helpWebView, networkErrorView, loadingBar, noticeText);

        networkErrorView.setOnClickListener(new MoreGroupRetryListener(this));
        // 判断网络连接状态
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            networkErrorView.setVisibility(View.VISIBLE);
            helpWebView.setVisibility(View.GONE);

            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                noticeText.setText(R.string.toast_no_network);
                loadingBar.setVisibility(View.GONE);
            } else {
                noticeText.setText(R.string.tip_loading);
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        helpWebView.loadUrl(ServerUrls.baseUrl.concat("/Help.aspx"));
        return contentView;
    }

    private WebViewClient createHelpWebViewClient() {
        return new MoreGroupWebViewClient(this);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Overrides
    // /////////////////////////////////////////////////////////////////////////////

    final boolean handleBackPress() {
        AppContextHolder.releaseWebView(groupWebView);
        if (isWebShown) {
            isWebShown = false;
            isSettingsShown = false;
            isHelpShown = false;
            closeButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            groupWebView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            mainScrollView.setVisibility(View.VISIBLE);
            return false;
        } else if (isSettingsShown && isHelpShown) {
            contentContainer.removeAllViews();
            contentContainer.addView(createSettingsView());
            isHelpShown = false;
            return false;
        } else if (isSettingsShown && !isHelpShown) {
            contentContainer.removeAllViews();
            contentContainer.addView(createGroupView());
            isSettingsShown = false;
            closeButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    public void clearWebCache() {
        File webViewCacheDir = CacheManager.getCacheFileBaseDir();
        if (StringUtils.isNotNull(webViewCacheDir)) { // 删除缓存目录及其中的文件
            if (webViewCacheDir.exists() && webViewCacheDir.isDirectory()) {
                File[] webViewFiles = webViewCacheDir.listFiles();
                for (File webFile : webViewFiles) {
                    webFile.delete();
                }
                webViewCacheDir.delete();
            }
        }

        deleteDatabase("WebView.db");
        deleteDatabase("webviewCache.db");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_moregroup);
        initTitleBar();
        contentContainer.removeAllViews();
        contentContainer.addView(createGroupView());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPress()) {
                // 判断两次点击事件间隔
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, R.string.toast_app_exit_message, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    Process.killProcess(Process.myPid());
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
