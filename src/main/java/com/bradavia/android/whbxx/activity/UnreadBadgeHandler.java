package com.bradavia.android.whbxx.activity;

import android.os.Handler;
import android.os.Message;

class UnreadBadgeHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // 刷新未读数角标
            case 1:
                if (AccountDetailActivity.commentCount > 0) {
                    String text = null;
                    if (AccountDetailActivity.commentCount > 99) {
                        text = "99+";
                    } else {
                        text = String.valueOf(AccountDetailActivity.commentCount);
                    }
                    AccountDetailActivity.commentBadge.setText(text);
                    AccountDetailActivity.commentBadge.show();
                } else {
                    if (AccountDetailActivity.commentBadge.isShown()) {
                        AccountDetailActivity.commentBadge.hide();
                    }
                }
                if (AccountDetailActivity.likeCount > 0) {
                    String text = null;
                    if (AccountDetailActivity.likeCount > 99) {
                        text = "99+";
                    } else {
                        text = String.valueOf(AccountDetailActivity.likeCount);
                    }
                    AccountDetailActivity.likeBadge.setText(text);
                    AccountDetailActivity.likeBadge.show();
                } else {
                    if (AccountDetailActivity.likeBadge.isShown()) {
                        AccountDetailActivity.likeBadge.hide();
                    }
                }
                break;
        }
    }
}
