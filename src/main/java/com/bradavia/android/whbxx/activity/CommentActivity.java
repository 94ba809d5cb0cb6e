/*
 * Lists comments on one account and posts new ones through a social service opened with the URL
 * extra the detail screen sends. loadComments asks for a page and passes the mode to the fetch
 * listener. The list's refresh listener and the click listener call back into this activity. The
 * first page is requested once the views exist.
 */
package com.bradavia.android.whbxx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.widget.CommentListView;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 公众号评论列表及发表评论
 */
public class CommentActivity extends Activity {
    CommentListView commentList;
    EditText commentInput;

    private UMSocialService socialService;

    /**
     * 获取评论
     *
     * @param sinceTime -1 取最新一页，否则取早于该时间的评论
     * @param mode      1000 刷新，1001 加载更多
     */
    final void loadComments(long sinceTime, int mode) {
        // A refresh reopens paging; a load-more request leaves the list's last-page flag as it is.
        if (mode == 1000) { // 重取第一页：之后可以再加载更多
            commentList.setLastPage(false);
        }
        socialService.getComments(this, new CommentFetchListener(this, mode), sinceTime);
    }

    final void postComment(UMComment comment) {
        socialService.postComment(this, comment, new CommentShareListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment);
        socialService = UMSocialService.get(getIntent().getStringExtra("KEY_ACCOUNT_DETAIL_URL"));

        commentList = (CommentListView) findViewById(R.id.lsv_comment);
        commentInput = (EditText) findViewById(R.id.edt_comment_input);
        commentList.setOnRefreshListener(new CommentRefreshListener(this));

        View.OnClickListener clickListener = new CommentClickListener(this);
        findViewById(R.id.iv_comment_send).setOnClickListener(clickListener);
        findViewById(R.id.top_left_image_button).setOnClickListener(clickListener);

        // -1 with mode 1000 asks for the newest page as a refresh.
        loadComments(-1L, 1000);
    }
}
