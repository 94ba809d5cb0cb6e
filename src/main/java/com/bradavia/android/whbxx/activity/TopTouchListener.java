/*
 * Stops ListViewUtil's animations when a finger lifts off the watched view. It always returns
 * false, so the view's own touch handling still receives every event.
 */
package com.bradavia.android.whbxx.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bradavia.android.whbxx.util.ListViewUtil;

class TopTouchListener implements View.OnTouchListener {
    final TopActivity activity;

    TopTouchListener(TopActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer-index bits, so the switch compares only the
        // base action type.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                ListViewUtil.stopAnimations();
                break;
            default:
                break;
        }

        return false;
    }
}
