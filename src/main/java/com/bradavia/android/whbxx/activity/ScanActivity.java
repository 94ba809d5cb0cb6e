package com.bradavia.android.whbxx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.PackageUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.tandy.android.extra.zxing.scan.AbstractScanActivity;

public class ScanActivity extends AbstractScanActivity {
    Dialog weixinDialog;
    private LayoutInflater inflater;
    private TextView hintText;

    private boolean hasScanned = false;

    private Handler restartScanHandler = new ScanRestartHandler(this);

    @Override
    protected void a() {
    }

    @Override
    protected void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
        hasScanned = true;

        if (StringUtils.isNotNull(rawResult)) {
            String url = rawResult.getText();
            if (url.contains("weixin.qq.com")) {
                if (PackageUtil.isPackageInstalled(AppContextHolder.getGlobalApplicationContext(), "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                    startActivity(intent);
                } else {
                    String message = getString(R.string.wexin_message);
                    weixinDialog = DialogUtil.showDialog(this, message, new WeixinDialogConfirmListener(this), new ScanCancelListener(this));
                }
            } else {
                if (hintText != null) {
                    hintText.setText(R.string.scan_failed);
                }
                restartScanHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = inflater.inflate(R.layout.view_scan, null);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.title_lift_imgbtn);
        closeButton.setOnClickListener(new ScanBackListener(this));
        closeButton.setVisibility(View.VISIBLE);

        TextView titleText = (TextView) view.findViewById(R.id.titlebar_text);
        titleText.setText(R.string.scan_animi_title);
        titleText.setOnClickListener(new ScanNavBackListener(this));

        ImageButton notificationButton = (ImageButton) view.findViewById(R.id.title_right_imgbtn);
        notificationButton.setVisibility(View.GONE);

        hintText = (TextView) view.findViewById(R.id.scan_hint_text);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasScanned) { // 扫描过后重新启动扫描页面
            hasScanned = false;
            startActivity(new Intent(this, ScanActivity.class));
            finish();
        }
    }
}
