/*
 * Drives the progress display during playback with a message of what 2 that reschedules itself.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {

    final VideoPreviewActivity activity;

    PlaybackHandler(VideoPreviewActivity video_preview) {
        activity = video_preview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                int progress = activity.updateProgress();
                if (activity.videoView.isPlaying()) {
                    // The delay lines ticks up with 500 ms steps of playback: at 1230 ms the next
                    // tick comes after 270 ms. The loop ends once the video stops playing, and
                    // PreparedListener or onPlayClicked starts it again.
                    sendMessageDelayed(obtainMessage(2), 500 - (progress % 500));
                }
            }
            break;
        }
    }

}
