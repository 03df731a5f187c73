/*
 * Click handler for the back image: it leaves the screen through exitPage, which already starts
 * back handling, and then records a browser_history analytics event.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;

class BrowserFinishClickListener implements View.OnClickListener {
	final BrowserHistoryAcitivity browserActivity;

	BrowserFinishClickListener(BrowserHistoryAcitivity browserActivity) {
		this.browserActivity = browserActivity;
	}

	@Override
	public void onClick(View v) {
		browserActivity.exitPage();
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhlbc", 1);
	}
}
