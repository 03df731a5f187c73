/*
 * Handles the buttons of the delete confirmation dialog in BreakInAlertRecordActivity. The dialog
 * is dismissed for any button; OK runs deleteSelected and logs two analytics events, while Cancel
 * only logs one.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.util.Analytics;

class DeleteDialogListener implements View.OnClickListener {

	final BreakInAlertRecordActivity activity;
	final ConfirmDialog dialog;

	DeleteDialogListener(BreakInAlertRecordActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before deleting, so the dialog is already gone when the OK path reloads the
		// list.
		dialog.dismiss();
		if (v.getId() == R.id.btnOK) {
			activity.deleteSelected();

            Analytics.getInstance(activity).recordEvent("braek_in_record", "brrdddbc", Integer.valueOf(1));
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("breakin", "br", Integer.valueOf(1));
		} else if (v.getId() == R.id.btnCancel) {
            Analytics.getInstance(activity).recordEvent("braek_in_record", "birddcbc", Integer.valueOf(1));
		}
	}
}
