/*
 * Reports the result of the manual update check started by MoreGroupMenuClickListener on the
 * activity reached through that listener. Status 0 opens the update dialog with the returned
 * response. Statuses 1 to 3 show a short toast saying the app is up to date, that there is no
 * Wi-Fi, or that the check timed out. Any other status does nothing.
 */
package com.bradavia.android.whbxx.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 版本更新监听器<br/>
 */
class MoreGroupUpdateListener implements UmengUpdateListener {
    final MoreGroupMenuClickListener menuListener;

    MoreGroupUpdateListener(MoreGroupMenuClickListener moreGroupMenuClickListener) {
        this.menuListener = moreGroupMenuClickListener;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                // 手动更新显示更新对话框
                UmengUpdateAgent.showUpdateDialog(menuListener.activity, updateInfo);
                break;
            case 1:
                Toast.makeText(menuListener.activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(menuListener.activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(menuListener.activity, "超时", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
