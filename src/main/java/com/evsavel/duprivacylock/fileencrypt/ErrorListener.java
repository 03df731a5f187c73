/*
 * When playback fails, resets the preview to stopped and hands the current item's file to another
 * app through an ACTION_VIEW intent typed video/mp4.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPreviewActivity activity;

    ErrorListener(VideoPreviewActivity video_preview) {
        activity = video_preview;
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        activity.stopPlayback();
        activity.mediaPlayer = null;
        // With launchedExternally set, SeekTouchListener ignores touches until PageChangeListener
        // clears the flag on the next page change.
        activity.launchedExternally = true;
        Uri uri = Uri.fromFile(new File(activity.adapter.mediaSource.getItem(activity.adapter.ids[activity.viewPager.getCurrentItem()]).path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        activity.startActivity(intent);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }

}
