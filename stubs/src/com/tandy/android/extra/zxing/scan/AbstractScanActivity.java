/*
 * Stand-in for the tandy zxing camera scan library (a device, not rebuilt here): shows the view
 * of createContentView(); handleDecode(Result, Bitmap) is where a decoded code would arrive.
 */
package com.tandy.android.extra.zxing.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;

public abstract class AbstractScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    protected abstract void a();

    protected abstract void handleDecode(Result rawResult, Bitmap barcode);

    protected abstract View createContentView();
}
