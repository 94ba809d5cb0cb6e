/*
 * Shows one account's web page in a pull-to-refresh WebView, with a bottom bar for like, comment
 * and follow and a share button in the title bar. onCreate reads the URL extra, keys the social
 * service by that URL, wires views and listeners in initViews, then loads the page. Each onResume
 * asks the service for the entity again, and its listener passes the result to applyEntity, which
 * sets the star and stores the counts. The counts, badges and handler are static, so every
 * instance of this screen shares them. Page scripts reach the activity through the bridge
 * registered as "Detail".
 */
package com.bradavia.android.whbxx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.PackageUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.BadgeView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.socialize.bean.LikeStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 公众号详情：网页、喜欢、评论、关注、分享
 */
public class AccountDetailActivity extends Activity {
    /**
     * Static so that the static applyEntity can post to it without an instance.
     */
    static Handler handler = new UnreadBadgeHandler();
    // 评论数、喜欢数及其角标
    static int commentCount;
    static int likeCount;
    static BadgeView commentBadge;
    static BadgeView likeBadge;

    // Web View
    PullToRefreshWebView refreshWebView;
    WebView webView;
    // Other views
    View retryView;
    ProgressBar progressBar;
    TextView statusText;
    TextView hintText;
    ImageButton shareButton;
    ImageButton likeButton;
    Dialog alertDialog;

    // Other values
    String followLink;
    boolean dataLoaded = false;
    UMSocialService socialService;
    private String detailUrl;

    /**
     * 显示喜欢状态和评论数、喜欢数
     */
    static void applyEntity(ImageButton likeButton, SocializeEntity entity) {
        // A liked entity shows the filled star; any other status shows the empty one.
        if (LikeStatus.LIKE == entity.getLikeStatus()) {
            likeButton.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            likeButton.setImageResource(android.R.drawable.btn_star_big_off);
        }
        // The counts are stored before message 1 is posted, so whatever handles that message reads
        // this entity's values.
        commentCount = entity.getCommentCount();
        likeCount = entity.getLikeCount();
        handler.sendEmptyMessage(1);
    }

    final void openComments() {
        Intent intent = new Intent(this, CommentActivity.class);
        // CommentActivity reads this same key and opens its social service with the same URL, so
        // both screens work on one entity.
        intent.putExtra("KEY_ACCOUNT_DETAIL_URL", detailUrl);
        startActivity(intent);
    }

    /**
     * 用微信打开关注链接
     */
    final void handleDetailLink(String link) {
        // A null or empty link does nothing: no intent and no dialog.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // The package check comes first. If the package is installed but the explicit activity
        // cannot be started, the exception becomes the "no such API" dialog instead of a crash.
        if (PackageUtil.isPackageInstalled(this, "com.tencent.mm")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                startActivity(intent);
            } catch (Exception e) {
                showAlertDialog(getString(R.string.weixin_no_such_api_tip));
            }
        } else {
            showAlertDialog(getString(R.string.weixin_not_install));
        }
    }

    private void showAlertDialog(String message) {
        View.OnClickListener dismissClickListener = new DismissClickListener(this);
        // One listener serves both buttons, so either of them closes the dialog; the dialog is
        // kept in alertDialog.
        alertDialog = DialogUtil.showDialogWithButtons(this, message, dismissClickListener, dismissClickListener, false);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_to_refresh_web_view);
        webView = refreshWebView.getRefreshableView();
        retryView = findViewById(R.id.retry_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusText = (TextView) findViewById(R.id.status_text);
        hintText = (TextView) findViewById(R.id.update_time_view);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        likeButton = (ImageButton) findViewById(R.id.ib_bar_like);
        commentBadge = (BadgeView) findViewById(R.id.bv_bar_comment);
        likeBadge = (BadgeView) findViewById(R.id.bv_bar_like);

        // The title-bar listener handles back and share, and the bar listener below handles like,
        // comment and follow.
        View.OnClickListener titleClickListener = new AccountDetailClickListener(this);
        findViewById(R.id.top_back_btn).setOnClickListener(titleClickListener);
        shareButton.setOnClickListener(titleClickListener);

        View.OnClickListener barClickListener = new AccountDetailClickListener2(this);
        likeButton.setOnClickListener(barClickListener);
        findViewById(R.id.ib_bar_comment).setOnClickListener(barClickListener);
        findViewById(R.id.ib_bar_follow).setOnClickListener(barClickListener);

        retryView.setOnClickListener(new ReloadClickListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled above so page scripts can call this bridge.
        webView.addJavascriptInterface(new AccountDetailJsBridge(this), "Detail");
        webView.setWebViewClient(new AccountDetailWebViewClient(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_detail);
        detailUrl = getIntent().getStringExtra("KEY_ACCOUNT_DETAIL_URL");
        // The service is keyed by the page URL, so likes and comments belong to this account.
        socialService = UMSocialService.get(detailUrl);
        initViews();
        // Loading comes after initViews, so the client and the bridge are in place before the
        // first page event.
        webView.loadUrl(detailUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 读取喜欢状态和评论数（从评论页返回时刷新）
        socialService.initEntity(this, new AccountShareListener(this));
    }

    @Override
    protected void onDestroy() {
        // The WebView is released while the activity still exists, before super tears it down.
        AppContextHolder.releaseWebView(webView);
        super.onDestroy();
    }
}
