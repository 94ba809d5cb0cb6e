/*
 * Touch listener that runs the shared list animations while a finger is down. On release or cancel
 * it stops them and restores visibility: the touched view and every hidden view reappear, and the
 * overlay is hidden.
 */
package com.bradavia.android.whbxx.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class AnimationTouchListener implements OnTouchListener {

	private final View[] hiddenViews;
	private final View overlay;

	/**
	 * 
	 * @param overlay
	 *            松开时隐藏的视图
	 * @param hiddenViews
	 *            松开时显示的视图
	 */
	AnimationTouchListener(final View overlay, final View[] hiddenViews) {
		this.overlay = overlay;
		this.hiddenViews = hiddenViews;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// Masking strips the pointer-index bits from the action value before it is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			ListViewUtil.startAnimations();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			ListViewUtil.stopAnimations();
			view.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.GONE);
			for (final View vs : hiddenViews) {
				vs.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
