/*
 * Keeps the video preview in step with ViewPager paging. Selecting a page loads that item's
 * duration and resets the player reference and flags, so the next play sets up the new file.
 * Scrolling syncs the selection checkbox, stops any loaded video and resets the progress display,
 * and the scroll state pauses or resumes image loading.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final VideoPreviewActivity activity;

    PageChangeListener(VideoPreviewActivity video_preview) {
        activity = video_preview;
    }

    @Override
    public void onPageSelected(int position) {
        MediaItem item = activity.adapter.mediaSource.getItem(activity.adapter.ids[position]);
        if (item != null){
            // durationMs feeds the seek mapping in SeekTouchListener; 125000 ms shows as 02:05.
            activity.durationMs = (int) item.duration;
            activity.totalTimeView.setText(DateUtils.formatElapsedTime(activity.durationMs / 1000));
            // Clearing these makes loadVideoPath set the new item's path, and a play tap in PAUSED
            // falls back to stopPlayback instead of resuming the old player.
            activity.mediaPlayer = null;
            activity.launchedExternally = false;
            activity.videoLoaded = false;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        ImageView selectedImageView = (ImageView)activity.findViewById(R.id.checkbox);
        if (selectedImageView != null) {
            // arg0 is the leftmost visible page, so the checkbox shows whether that item's id is
            // in selectedIds.
            selectedImageView.setSelected(activity.adapter.selectedIds.contains(activity.adapter.ids[arg0]));
        }
        if (activity.videoLoaded) {
            activity.videoView.stopPlayback();
            // stopPlayback sets STOPPED, so the updateProgress call below writes 0 to the bar and
            // the time.
            activity.stopPlayback();
        }
        if (activity.progressBar.getProgress() != 0) {
            activity.updateProgress();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Calls resume() on reaching idle and pause() on every other scroll state change.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.imageLoader.resume();
        } else {
            activity.imageLoader.pause();
        }
    }
}
