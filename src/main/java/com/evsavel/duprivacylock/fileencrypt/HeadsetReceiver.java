package com.evsavel.duprivacylock.fileencrypt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the playing video when the headset is unplugged.
 */
class HeadsetReceiver extends BroadcastReceiver {
	final VideoPreviewActivity activity;

	HeadsetReceiver(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("state", 0) == 0 && activity.playbackState == PlaybackState.PLAYING) {
			activity.onPlayClicked(activity.playButton);
		}
	}
}
