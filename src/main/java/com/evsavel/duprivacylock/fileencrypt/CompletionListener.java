/*
 * Returns the preview to its stopped state when a video plays to the end, so the item's page view
 * shows again in place of the VideoView.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPreviewActivity activity;

    CompletionListener(VideoPreviewActivity videopreviewactivity) {
        activity = videopreviewactivity;
    }

    public void onCompletion(MediaPlayer mediaplayer) {
        activity.stopPlayback();
    }

}
