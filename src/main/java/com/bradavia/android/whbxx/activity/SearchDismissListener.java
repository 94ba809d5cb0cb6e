/*
 * Dismisses the dialog held in SearchActivity.dialog when tapped; that field must already hold a
 * dialog when this runs.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

/**
 * 取消dialog
 */
class SearchDismissListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchDismissListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
