package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Stops a hide or restore task when its progress dialog closes; the file in hand is finished
 * first. A task that is already done is not affected.
 */
class EncryptDismissListener implements DialogInterface.OnDismissListener {
	final Activity activity;
	final AsyncTask task;

	EncryptDismissListener(Activity activity, AsyncTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.cancel(false);
	}
}
