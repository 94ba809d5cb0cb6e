/*
 * Keeps static references to the current screen's touch container and animation image view, and
 * drives frame animations on them. setupAnimation must run first: it binds an
 * AnimationTouchListener to the container and makes the image view the only entry in
 * animatedViews. That listener calls startAnimations on press, which shows each view with a
 * randomly chosen animation. On release it calls stopAnimations, which hides the views and stops
 * their drawables.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bradavia.android.whbxx.R;

import java.util.ArrayList;
import java.util.Random;

public class ListViewUtil {

	private static ImageView animationView;

	private static View touchView;

	/**
	 * 当前界面播放动画的视图
	 */
	private static ArrayList<ImageView> animatedViews = new ArrayList<ImageView>();

	/**
	 * 开始动画
	 */
	public static void startAnimations() {
		for (final ImageView iv : animatedViews) {
			if (StringUtils.isNotNull(iv)) {
				iv.setVisibility(View.VISIBLE);
				// A fresh drawable is loaded on each press, so successive presses can show
				// different ones of the three animations.
				final AnimationDrawable aniDrawable = randomAnimationDrawable();
				iv.setBackgroundDrawable(aniDrawable);
				aniDrawable.start();
			}
		}
	}

	/**
	 * 初始化并应用各种动画
	 * 
	 * @param window
	 *            接收触摸事件的容器布局
	 * @param animationWindow
	 *            播放动画的视图
	 * @param view
	 *            松开时隐藏的视图
	 * @param views
	 *            松开时显示的视图
	 */
	public static void setupAnimation(final View window,
			final ImageView animationWindow, final View view,
			final View... views) {
		animationView = animationWindow;
		touchView = window;
		// touchView is assigned just above, so the listener attaches to the new container.
		setTouchListener(view, views);
		animatedViews.clear(); // 不再持有之前界面的视图
		animatedViews.add(animationView);
	}

	/**
	 * 为容器布局设置触摸监听器
	 * 
	 * @param view
	 *            松开时隐藏的视图
	 * @param views
	 *            松开时显示的视图
	 */
	private static void setTouchListener(final View view,
			final View... views) {
		touchView.setOnTouchListener(new AnimationTouchListener(view,
				views));
	}

	/**
	 * 停止动画
	 */
	public static void stopAnimations() {
		for (final ImageView i : animatedViews) {
			if (StringUtils.isNotNull(i)) {
				i.setVisibility(View.GONE);
				final AnimationDrawable aniClk = (AnimationDrawable) i
						.getBackground();
				if (StringUtils.isNotNull(aniClk)) {
					aniClk.stop();
				}
			}
		}
	}

	/**
	 * 随机获取动画资源
	 * 
	 * @return
	 */
	private static AnimationDrawable randomAnimationDrawable() {
		// Picks 0, 1 or 2 by taking the random value modulo 3. For example, -7 gives abs 7, then 7
		// % 3 = 1, which selects the second animation.
		int dn = Math.abs(new Random().nextInt()) % 3;

		if (dn % 3 == 0) {
			return (AnimationDrawable) AppContextHolder
					.getGlobalApplicationContext().getApplicationContext()
					.getResources().getDrawable(R.anim.lucky_crash_one);
		} else if (dn == 1) {
			return (AnimationDrawable) AppContextHolder
					.getGlobalApplicationContext().getApplicationContext()
					.getResources().getDrawable(R.anim.lucky_crash_two);
		} else {
			return (AnimationDrawable) AppContextHolder
					.getGlobalApplicationContext().getApplicationContext()
					.getResources().getDrawable(R.anim.lucky_crash_three);
		}
	}
}
