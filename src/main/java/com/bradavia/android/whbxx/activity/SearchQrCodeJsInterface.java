/*
 * Handles a link passed from the search page's JavaScript bridge. If the app package checked here
 * is installed, it opens the link in that app's QR code info screen through an explicit intent.
 * Otherwise it shows a confirm dialog asking the user to download the app.
 */
package com.bradavia.android.whbxx.activity;

import android.content.Intent;
import android.net.Uri;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.jslocalobj.WeiXinInJavascriptLocalObj;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.PackageUtil;

class SearchQrCodeJsInterface implements WeiXinInJavascriptLocalObj {
    final SearchActivity activity;

    SearchQrCodeJsInterface(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void start(final String link) {
        if (PackageUtil.isPackageInstalled(AppContextHolder.getGlobalApplicationContext(), "com.tencent.mm")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.showConfirmDialog(activity.getString(R.string.need_up_wechat));
            }
        } else {
            activity.showConfirmDialog(activity.getString(R.string.prompt_download_wechat));
        }

    }
}
