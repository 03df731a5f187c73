/*
 * Leaves the call history page through CallHistoryActivity.exitPage when the view is clicked.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class CallHistoryActionClickListener implements View.OnClickListener {
	
	final CallHistoryActivity activity;
	
	CallHistoryActionClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitPage();
	}
}
