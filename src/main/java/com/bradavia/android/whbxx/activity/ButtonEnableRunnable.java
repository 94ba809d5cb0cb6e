package com.bradavia.android.whbxx.activity;

/**
 * 使分享按钮可用的Runnable
 */
class ButtonEnableRunnable implements Runnable {

	final AccountDetailClickListener activity;

	ButtonEnableRunnable(final AccountDetailClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.activity.shareButton.setEnabled(true);
	}

}
