package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Intent;
import android.view.View;

/**
 * Deletes the photo on show, then reopens the preview at the same place, or closes it when that
 * was the last photo.
 */
class DeleteButtonListener implements View.OnClickListener {
	final BreakInAlertRecordPreview activity;
	final int size;
	final int position;

	DeleteButtonListener(BreakInAlertRecordPreview activity, int size, int position) {
		this.activity = activity;
		this.size = size;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.deleteCurrentPhoto();
		if (size <= 1) {
			activity.finish();
			return;
		}
		activity.currentPosition = Math.min(activity.currentPosition, size - 2);
		Intent intent = new Intent(activity, BreakInAlertRecordPreview.class);
		intent.putExtra("preview_position", activity.currentPosition);
		activity.onNewIntent(intent);
	}
}
