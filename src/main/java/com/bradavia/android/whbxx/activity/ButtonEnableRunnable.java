/*
 * Runnable that re-enables the share button of the AccountDetailActivity reached through the given
 * AccountDetailClickListener.
 */
package com.bradavia.android.whbxx.activity;

/**
 * 使分享按钮可用的Runnable
 */
class ButtonEnableRunnable implements Runnable {

	final AccountDetailClickListener clickListener;

	ButtonEnableRunnable(final AccountDetailClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.activity.shareButton.setEnabled(true);
	}

}
