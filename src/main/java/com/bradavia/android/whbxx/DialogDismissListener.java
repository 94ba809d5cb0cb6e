/*
 * Closes the activity's current alert dialog, which showAlert stores before this button can be
 * pressed.
 */
package com.bradavia.android.whbxx;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final BaseWebActivity activity;

	DialogDismissListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
	}
}
