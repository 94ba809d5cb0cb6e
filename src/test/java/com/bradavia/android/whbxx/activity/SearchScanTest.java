/*
 * Checks how SearchActivity and ScanActivity handle links for the WX package. When the package is
 * missing, a confirm dialog leads to the market search that setUp makes resolvable. When it is
 * installed, the link goes to that package. scan builds a real QR code with ZXing, decodes it and
 * passes the Result to ScanActivity.handleDecode. Other codes show scan_failed, and the scan
 * activity restarts itself after a short delay.
 */
package com.bradavia.android.whbxx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.jslocalobj.WeiXinInJavascriptLocalObj;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 搜索页打开微信、扫描二维码 */
@RunWith(RobolectricTestRunner.class)
public class SearchScanTest {
    static final String WX = "com.tencent.mm";
    /**
     * MARKET is the market search URI for the WX package. setUp registers a resolver for it so
     * that OK in the confirm dialog has an activity to start.
     */
    static final String MARKET = "market://search?q=pname:" + WX;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.install();
        // 有应用市场可装微信
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "market.example";
        ri.activityInfo.name = "Market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), ri);
    }

    /** 确认框显示 msg，点确定后关闭并去应用市场装微信 */
    void confirmInstallsWeChat(int msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(msg), ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        d.findViewById(R.id.widget_dialog_yesno_layout_ok).performClick();
        assertFalse(d.isShowing());
        // The start is read from the application's shadow, so it is seen whichever activity made
        // it.
        assertEquals(MARKET, shadowOf(app).getNextStartedActivity().getDataString());
    }

    void installWeChat() {
        PackageInfo p = new PackageInfo();
        p.packageName = WX;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    @Test
    public void searchWeChatLinkWithoutWeChatAsksToInstall() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // 页面经 JS 接口打开微信
        WeiXinInJavascriptLocalObj js = (WeiXinInJavascriptLocalObj) shadowOf(a.webView).getJavascriptInterface("Detail");
        js.start("weixin://qr/abc");
        // Without the package, start launches nothing itself. It shows a confirm dialog carrying
        // prompt_download_wechat.
        assertNull(shadowOf(a).getNextStartedActivity());
        confirmInstallsWeChat(R.string.prompt_download_wechat);
        // 已安装：交给微信的二维码页
        installWeChat();
        js.start("weixin://qr/abc");
        Intent i = shadowOf(a).getNextStartedActivity();
        // Once the package is installed, the link must go to the explicit class GetQRCodeInfoUI
        // with the link as data.
        assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", i.getComponent().getClassName());
        assertEquals("weixin://qr/abc", i.getDataString());
    }

    /** 像扫描库那样：由二维码图像解出 Result */
    static Result scan(ScanActivity a, String text) throws Exception {
        // The 200x200 matrix becomes ARGB pixels, stored row by row at index y*w+x, with black for
        // set modules and white otherwise. For example, module (3,2) in a 200-wide image lands at
        // px[403].
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Decoding the pixels back gives the same kind of Result a scanner would produce, so
        // handleDecode sees real text and format.
        Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))));
        // The same pixels are also passed as the barcode bitmap.
        a.handleDecode(r, Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        return r;
    }

    static void assertRestarted(ScanActivity a) {
        // A restart means starting ScanActivity again while the current instance is finishing.
        assertEquals(ScanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatCode() throws Exception {
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).setup();
        String url = "http://weixin.qq.com/r/abc";
        assertEquals(url, scan(c.get(), url).getText());
        // The link with no package installed must show a dialog carrying wexin_message.
        confirmInstallsWeChat(R.string.wexin_message);
        // 已安装：打开微信；回到扫描页时重新扫描
        installWeChat();
        scan(c.get(), url);
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WX, i.getComponent().getPackageName());
        assertEquals(url, i.getDataString());
        // Pausing and resuming after handing the link off must restart the scan activity.
        c.pause().resume();
        assertRestarted(c.get());
    }

    @Test
    public void otherCodeFailsThenRestarts() throws Exception {
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan(a, "http://portal.example/x");
        assertEquals(a.getString(R.string.scan_failed), ((TextView) a.findViewById(R.id.scan_hint_text)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is started right after the failure. The restart comes only once 200 ms of
        // main-looper time have passed.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertRestarted(a);
    }
}
