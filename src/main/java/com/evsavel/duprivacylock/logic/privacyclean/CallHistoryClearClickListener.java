/*
 * Records a call-record analytics event when clicked, then leaves the page through
 * CallHistoryActivity.exitPage.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;

class CallHistoryClearClickListener implements View.OnClickListener {
	
	final CallHistoryActivity activity;
	
	CallHistoryClearClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent(
				"CALL_RECORD",
				"crlbc", 1);
		activity.exitPage();
	}
}
