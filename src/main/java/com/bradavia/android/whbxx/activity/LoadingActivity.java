/*
 * Launch screen that shows the saved cover, if any, and a random joke, then either syncs jokes or
 * waits before opening the main screen. A sync runs on a background thread when the stored last
 * sync time is at least one day old. Otherwise handler message 11 is posted after 2000 ms. The
 * main screen is opened through enterMain, which replaces this screen.
 */
package com.bradavia.android.whbxx.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DateUtil;
import com.bradavia.android.whbxx.util.DialogUtil;

import java.io.File;

/**
 * 启动页：显示封面和一条笑话，每天同步一次笑话数据
 */
public class LoadingActivity extends Activity {
    Handler handler = new LoadingHandler(this);

    final void enterMain() {
        AppContextHolder.startActivity(this, MainActivity.class, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init comes first because the cover path and the config lookup below go through the
        // holder.
        AppContextHolder.init(getApplicationContext());
        setContentView(R.layout.activity_loading);

        // 已下载的封面
        String coverPath = MainActivity.getCoverPath();
        // Until a cover has been downloaded, the layout's own background stays.
        if (new File(coverPath).exists()) {
            ImageView coverImage = (ImageView) findViewById(R.id.imv_loading_bg);
            coverImage.setImageBitmap(BitmapFactory.decodeFile(coverPath));
        }
        TextView jokeText = (TextView) findViewById(R.id.txv_joke);
        jokeText.setText(DialogUtil.getRandomJoke());

        // 距上次同步笑话满一天则重新同步
        long lastSyncTime = ConfigManager.getInstance().getLong("KEY_FLAG_LAST_SYNJOKE_TIME", 0L);
        // A missing key reads as 0L, so the gap is measured from the epoch and a first launch
        // syncs.
        if (DateUtil.daysBetween(lastSyncTime, System.currentTimeMillis()) >= 1) {
            // The progress bar is shown only on the sync path.
            findViewById(R.id.pbLoading).setVisibility(View.VISIBLE);
            new JokeSyncThread(this).start();
        } else {
            handler.sendEmptyMessageDelayed(11, 2000L);
        }
    }
}
