/*
 * Toggles selection of every call history item when the select-all checkbox is pressed down. It
 * flips the box's own checked state to match, then refreshes the list adapter and the activity's
 * view.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.MotionEvent;
import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;

class SelectAllTouchListener implements View.OnTouchListener {
	final CallHistoryActivity activity;

	SelectAllTouchListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crsac", 1);
			if (!activity.selectAllBox.isChecked()) {
				activity.setAllChecked(true);
				activity.selectAllBox.setChecked(true);
			} else {
				activity.setAllChecked(false);
				activity.selectAllBox.setChecked(false);
			}
			activity.adapter.notifyDataSetChanged();
			activity.refreshView();
		}
		// Returning true for every event consumes the touch, so the checkbox's default click
		// handling never runs and cannot toggle the box a second time.
		return true;
	}
}
