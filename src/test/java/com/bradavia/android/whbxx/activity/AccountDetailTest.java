/*
 * Exercises the bottom bar of AccountDetailActivity. Like toggles the star drawable and the static
 * likeBadge. Follow does nothing until the page hands a link to the "Detail" JavaScript interface,
 * then either alerts or starts the installed package. Share sends the page URL through a chooser.
 * Comment opens CommentActivity for the same URL. setUp builds the activity with a fresh detail
 * URL for every test.
 */
package com.bradavia.android.whbxx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.jslocalobj.WeiXinInJavascriptLocalObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 公众号详情：喜欢、关注、分享、评论 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {
    private String url;
    private AccountDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.install();
        // 社交替身按地址保存状态：每个测试用新地址
        url = "http://portal.example/Detail.aspx?id=" + System.nanoTime();
        activity = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("KEY_ACCOUNT_DETAIL_URL", url)).setup().get();
    }

    private int star() {
        // Returns the resource id the like button's current drawable came from, which the test
        // compares with the framework's big star on and off ids.
        return shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageShownAfterDelayAndErrorKept() {
        WebListTest.checkPageFinished("detail", activity.webView);
    }

    @Test
    public void likeTogglesStateAndBadge() throws Exception {
        assertEquals(android.R.drawable.btn_star_big_off, star());
        activity.likeButton.performClick();
        // Idling runs the posted updates to the button and badge before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.R.drawable.btn_star_big_on, star());
        // After one like, the badge reads "1" and is visible. A second click must switch the star
        // off and hide the badge (any state other than VISIBLE passes).
        assertEquals("1", AccountDetailActivity.likeBadge.getText().toString());
        assertEquals(View.VISIBLE, AccountDetailActivity.likeBadge.getVisibility());
        activity.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.R.drawable.btn_star_big_off, star());
        assertNotEquals(View.VISIBLE, AccountDetailActivity.likeBadge.getVisibility());
    }

    @Test
    public void followOpensWeixinOrAlertsWhenMissing() throws Exception {
        View follow = activity.findViewById(R.id.ib_bar_follow);
        follow.performClick(); // 页面未给出关注链接：什么也不做
        assertNull(ShadowDialog.getLatestDialog());
        // 页面加载完成后由 JS 调用 Detail.start(关注链接)
        WeiXinInJavascriptLocalObj js = (WeiXinInJavascriptLocalObj) shadowOf(activity.webView).getJavascriptInterface("Detail");
        js.start("weixin://contacts/profile/abc");
        follow.performClick();
        // With the package not installed, follow shows a dialog carrying weixin_not_install and
        // starts no activity.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        assertEquals(activity.getString(R.string.weixin_not_install), msg.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once the package is installed, follow must start an activity in it with the link given
        // to start as the intent data.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        follow.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        assertEquals("weixin://contacts/profile/abc", started.getDataString());
    }

    @Test
    public void shareSendsPageUrl() {
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT. Its text must equal the URL
        // the activity was opened with.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentOpensCommentsOfSamePage() {
        activity.findViewById(R.id.ib_bar_comment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("KEY_ACCOUNT_DETAIL_URL"));
    }
}
