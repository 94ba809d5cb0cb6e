/*
 * Releases each MediaPlayer it listens to when playback finishes, freeing the player.
 */
package com.bradavia.android.whbxx.xmpp;

import android.media.MediaPlayer;

/**
 * @Description: 提示音播放完后释放播放器
 */
class RingtoneReleaseListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
