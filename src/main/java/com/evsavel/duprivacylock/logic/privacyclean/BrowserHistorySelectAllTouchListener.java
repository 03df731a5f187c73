/*
 * Toggles selection of every history item when the select-all box is pressed, acting on the
 * touch-down event and taking the direction from the box's current state. It calls
 * activity.setAllChecked, then sets each of the four group boxes, flags and counts to match, with
 * the counts set to the group size or to 0. It then records an analytics event and rebuilds the
 * list.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

class BrowserHistorySelectAllTouchListener implements View.OnTouchListener {
	
	private final BrowserHistoryAcitivity activity;

	BrowserHistorySelectAllTouchListener(BrowserHistoryAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!activity.selectAllBox.isChecked()) {
				activity.setAllChecked(true);

				for (int i = 0; i < 4; i++) {
					((CheckBox) ((View) activity.groupViews.get(i)).findViewById(
							R.id.selectOneGroupAll)).setChecked(
							true);
					activity.groupCheckedCounts.put(i, activity.groupChildren
							.get(i).size());
					activity.groupChecked.put(i, true);
				}

				activity.selectAllBox.setChecked(true);
			} else {
				activity.setAllChecked(false);

				for (int i = 0; i < 4; i++) {
					((CheckBox) ((View) activity.groupViews.get(i)).findViewById(
							R.id.selectOneGroupAll)).setChecked(
							false);
					activity.groupCheckedCounts.put(i, 0);
					activity.groupChecked.put(i, false);
				}

				activity.selectAllBox.setChecked(false);
			}

			Analytics.getInstance(AppLockerApplication.getInstance())
					.recordEvent("browser_history",
							"bhsac", 1);

			activity.adapter.notifyDataSetChanged();
		}

		// Returning true consumes every touch event, so the check box never toggles itself and its
		// state comes only from the calls above.
		return true;
	}
}
