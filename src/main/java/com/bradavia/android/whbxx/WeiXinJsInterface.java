/*
 * Bridge object reached by page scripts through BaseWebActivity.addJsInterface. start builds a
 * VIEW intent for the given URI, aimed at a fixed activity inside the package named in
 * packageName. If that package is not installed, or launching throws (for instance when that
 * activity does not exist), an alert is shown instead.
 */
package com.bradavia.android.whbxx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bradavia.android.whbxx.jslocalobj.WeiXinInJavascriptLocalObj;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.PackageUtil;

class WeiXinJsInterface implements WeiXinInJavascriptLocalObj {

	final BaseWebActivity activity;

	WeiXinJsInterface(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void start(String str) {
		// The installation check uses the global application context, while the launch goes
		// through the activity itself.
		Context context = AppContextHolder.getGlobalApplicationContext();
		String packageName = "com.tencent.mm";
		if (PackageUtil.isPackageInstalled(context, packageName))
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(str));
				intent.setClassName(packageName,
					"com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
				this.activity.startActivity(intent);
			} catch (Exception e) {
				this.activity.showAlert(this.activity
					.getString(R.string.weixin_no_such_api_tip));
			}
		else
			this.activity.showAlert(activity
				.getString(R.string.weixin_not_install));
	}
}
