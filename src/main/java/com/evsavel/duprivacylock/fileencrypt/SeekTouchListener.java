/*
 * Seeks the video to the point under a touch on the progress bar background, loading the current
 * item first if needed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.MotionEvent;
import android.view.View;

class SeekTouchListener implements View.OnTouchListener {

    final VideoPreviewActivity activity;

    SeekTouchListener(VideoPreviewActivity videopreviewactivity) {
        activity = videopreviewactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (!activity.launchedExternally) {
            int i = motionevent.getAction();

            // The bit test also matches other actions with bit 1 set; ACTION_CANCEL (3) is excluded.
            if (i == MotionEvent.ACTION_DOWN || ((i & MotionEvent.ACTION_MOVE) != 0 && i != MotionEvent.ACTION_CANCEL)) {
                motionevent.getX();
                activity.loadVideoPath();
                // Checked again after loading, because ErrorListener sets this flag when playback
                // fails.
                if (!activity.launchedExternally) {
                    // The touch x over the bar width scales the duration: 60000 ms with x 540 and
                    // width 1080 gives 30000 ms.
                    int j = (int) (activity.durationMs * (motionevent.getX() / activity.progressBarWidth));
                    activity.videoView.seekTo(j);
                    activity.updateProgress();
                    // While STOPPED, updateProgress would report 0; PAUSED lets the play button
                    // resume through the prepared player.
                    if (activity.playbackState == PlaybackState.STOPPED) {
                        activity.playbackState = PlaybackState.PAUSED;
                    }
                }
                // Consuming the down event lets the later move events reach this listener.
                return true;
            }
        }
        return false;
    }
}
