/*
 * Finishes the given overlay activity when the watched dialog is dismissed, so closing the guide
 * dialog also closes its host screen.
 */
package com.evsavel.duprivacylock.set;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final UserStatisticsSettingOverlayActivity activity;

	FinishOnDismissListener(final UserStatisticsSettingOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
