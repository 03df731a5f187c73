/*
 * Serves both buttons of the delete confirmation dialog, dismissing the dialog first either way.
 * OK clears the four group check boxes and flags, records an analytics event and starts a
 * BrowserHistoryDeleteThread; Cancel only records its own event.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;
import android.widget.CheckBox;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.util.Analytics;

class BrowserHistoryDeleteClickListener implements View.OnClickListener {
	
	final BrowserHistoryAcitivity activity;
	final ConfirmDialog dialog;
	
	BrowserHistoryDeleteClickListener(
			BrowserHistoryAcitivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btnOK) {
			// Only the group boxes and flags are cleared here. The items keep their selected
			// flags, which the thread's constructor reads to decide what to delete.
			for (int i = 0; i < 4; i++) {
				((CheckBox) ((View) activity.groupViews.get(i)).findViewById(R.id.selectOneGroupAll))
						.setChecked(false);
				activity.groupChecked.put(i, false);
			}
			
			Analytics.getInstance(
					AppLockerApplication.getInstance()).recordEvent(
					"browser_history",
					"bhddsc", 1);
			new BrowserHistoryDeleteThread(this).start();
		} else if (v.getId() == R.id.btnCancel) {
			Analytics.getInstance(
					AppLockerApplication.getInstance()).recordEvent(
					"browser_history",
					"bhddcc", 1);
		}
	}
}
