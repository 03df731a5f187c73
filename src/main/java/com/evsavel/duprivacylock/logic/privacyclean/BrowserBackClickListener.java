/*
 * Click handler that leaves the browser history screen through exitPage, which runs back handling
 * and sets the finishing flag.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {

	final BrowserHistoryAcitivity browserActivity;

	BrowserBackClickListener(BrowserHistoryAcitivity browserActivity) {
		this.browserActivity = browserActivity;
	}

	@Override
	public void onClick(View v) {
		browserActivity.exitPage();
	}
}
