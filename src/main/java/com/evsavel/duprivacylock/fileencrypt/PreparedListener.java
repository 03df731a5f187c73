/*
 * Runs when the VideoView's player is prepared: it sizes the progress bar, starts the progress
 * loop and stores the player so playback can resume later.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.media.MediaPlayer;
import android.text.format.DateUtils;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPreviewActivity activity;

    PreparedListener(VideoPreviewActivity videopreviewactivity) {
        this.activity = videopreviewactivity;
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        activity.progressBar.setMax(mediaplayer.getDuration() - 1);
        activity.progressHandler.sendMessageDelayed(activity.progressHandler.obtainMessage(2), 100L);
        // onPlayClicked resumes from PAUSED through this reference.
        activity.mediaPlayer = mediaplayer;
        // The duration is in ms and is shown in seconds: 65000 becomes 01:05.
        activity.totalTimeView.setText(DateUtils.formatElapsedTime(mediaplayer.getDuration() / 1000));
    }

}
