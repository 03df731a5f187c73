/*
 * Switches the call history screen between normal and edit mode. The icon and the edit bar are set
 * for the mode being entered and the adapter is refreshed. Only after that is activity.editMode
 * flipped.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

class CallHistoryEditToggleListener implements View.OnClickListener {
	
	final CallHistoryActivity activity;

	CallHistoryEditToggleListener(CallHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// True here means edit mode is being left, which logs its own event on top of the one
		// logged for every toggle.
		if (activity.editMode) {
			Analytics.getInstance(AppLockerApplication.getInstance())
					.recordEvent("CALL_RECORD",
							"crrcc", 1);
			activity.editImage.setBackgroundResource(R.drawable.main_edit);
			activity.editLayout.setVisibility(View.GONE);
			
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.editImage.setBackgroundResource(R.drawable.corrort_bg);
			activity.editLayout.setVisibility(View.VISIBLE);
			
			activity.adapter.notifyDataSetChanged();
		}
		
		activity.editMode = !activity.editMode;
		
		Analytics.getInstance(AppLockerApplication.getInstance())
				.recordEvent("CALL_RECORD",
						"crebc", 1);
	}
}
