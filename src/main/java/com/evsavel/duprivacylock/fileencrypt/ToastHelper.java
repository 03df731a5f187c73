package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

/**
 * Helpers for the result toasts and the video durations the lists show.
 */
class ToastHelper {

	/**
	 * Length of a video file in ms; 0 when it can't be read.
	 */
	static long getDuration(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the toast's icon with that drawable, or hides it.
	 */
	static void showIcon(View root, int imageViewId, int drawableRes, boolean show) {
		ImageView icon = (ImageView) root.findViewById(imageViewId);
		icon.setImageResource(drawableRes);
		icon.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
