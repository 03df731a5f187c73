package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button of a progress dialog: it closes the dialog, whose dismiss listener stops the task.
 */
class CancelButtonListener implements DialogInterface.OnClickListener {
	final Activity activity;

	CancelButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
