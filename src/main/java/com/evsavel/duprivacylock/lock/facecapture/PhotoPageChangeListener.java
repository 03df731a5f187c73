package com.evsavel.duprivacylock.lock.facecapture;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's position, its "n/total" text and the app label in step with the pager.
 */
class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BreakInAlertRecordPreview activity;

	PhotoPageChangeListener(BreakInAlertRecordPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		if (activity.cursor.moveToPosition(position)) {
			activity.numberText.setText(String.format(BreakInAlertRecordPreview.countFormat,
					position + 1, activity.cursor.getCount()));
			activity.infoText.setText(String.format(BreakInAlertRecordPreview.infoFormat,
					activity.cursor.getString(activity.cursor.getColumnIndex("name"))));
		}
	}
}
