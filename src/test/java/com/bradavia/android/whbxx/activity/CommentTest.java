/*
 * Drives CommentActivity through its input field and send button. Posting puts the comment at the
 * top and clears the input, and blank text is refused with a toast. The list shows ten comments
 * per page and loads more when scrolled to the end or dragged. Each test uses a new URL from
 * newUrl because the comment count is read per URL through UMSocialService.get(url).
 * openAfterPosting reopens the same URL so posted comments arrive as a fresh load.
 */
package com.bradavia.android.whbxx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.widget.CommentListView;
import com.handmark.pulltorefresh.lsv.library.OnRefreshListener;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 评论：发表、空评论、分页加载 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private static CommentActivity open(String url) throws Exception {
        // install runs on every open, so the second open in openAfterPosting initialises
        // AppContextHolder again with the same application.
        TestSupport.install();
        return Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("KEY_ACCOUNT_DETAIL_URL", url)).setup().get();
    }

    private static String newUrl() {
        return "http://portal.example/Detail.aspx?id=" + System.nanoTime();
    }

    private static void send(CommentActivity activity, String text) {
        activity.commentInput.setText(text);
        activity.findViewById(R.id.iv_comment_send).performClick();
    }

    /** 先发表 count 条评论（c0…），再次打开这一页的评论 */
    private static CommentActivity openAfterPosting(String url, int count) throws Exception {
        CommentActivity first = open(url);
        for (int i = 0; i < count; i++) {
            // Comments are named c0, c1, … in posting order. The newest shows first, so after 12
            // posts row 11 holds c0.
            send(first, "c" + i);
        }
        return open(url);
    }

    @Test
    public void postShowsCommentOnTop() throws Exception {
        CommentActivity activity = open(newUrl());
        send(activity, "第一");
        send(activity, "好文");
        assertEquals(activity.getString(R.string.comment_post_success), ShadowToast.getTextOfLatestToast());
        // After two sends, "好文" must be at index 0 with a count of 2, and the input must be
        // emptied.
        assertEquals("好文", activity.commentList.getAdapter().getItem(0).text);
        assertEquals(2, activity.commentList.getAdapter().getCount());
        assertEquals("", activity.commentInput.getText().toString());
    }

    @Test
    public void emptyCommentRefused() throws Exception {
        String url = newUrl();
        CommentActivity activity = open(url);
        send(activity, "   ");
        assertEquals(activity.getString(R.string.cannot_post_empty_comment), ShadowToast.getTextOfLatestToast());
        // Three spaces count as empty: the entity's comment count stays 0 and the list stays
        // empty.
        assertEquals(0, UMSocialService.get(url).getEntity().getCommentCount());
        assertEquals(0, activity.commentList.getAdapter().getCount());
    }

    @Test
    public void loadsMoreInPagesOfTen() throws Exception {
        CommentActivity activity = openAfterPosting(newUrl(), 12);
        CommentListView list = activity.commentList;
        assertEquals(10, list.getAdapter().getCount());
        // 数着列表向应用要更多的次数
        final OnRefreshListener real = new CommentRefreshListener(activity);
        final int[] asked = {0};
        // The wrapper forwards both callbacks to a new CommentRefreshListener for this activity
        // and counts only the onLoadMore calls.
        list.setOnRefreshListener(new OnRefreshListener() {
            public void onLoadMore() { asked[0]++; real.onLoadMore(); }
            public void onRefresh() { real.onRefresh(); }
        });
        scrollToEnd(list);
        // With 12 posted, the first load shows 10 and the first scroll to the end loads the
        // remaining 2. The second scroll must not ask again, so asked stays 1 and the count stays
        // 12.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("c0", list.getAdapter().getItem(11).text);
        scrollToEnd(list);
        assertEquals(1, asked[0]);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void postingOnShortListLoadsMoreAgain() throws Exception {
        // 打开时只有3条：第一页不满，已到最后一页
        CommentActivity activity = openAfterPosting(newUrl(), 3);
        // Ten more posts on top of the 3 bring the total to 13, yet the list must show 10 until an
        // upward drag of half the list height loads all 13.
        for (int i = 3; i < 13; i++) {
            send(activity, "c" + i);
        }
        CommentListView list = activity.commentList;
        assertEquals(10, list.getAdapter().getCount());
        WebListTest.drag(activity, list, -list.getHeight() / 2);
        assertEquals(13, list.getAdapter().getCount());
    }

    /** 滚到最后一行并停下 */
    private static void scrollToEnd(CommentListView list) {
        // Selecting the last row and laying the list out at 480x800 brings the end into view.
        // Reporting SCROLL_STATE_IDLE to the list's scroll listener then acts as the scroll coming
        // to rest.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
