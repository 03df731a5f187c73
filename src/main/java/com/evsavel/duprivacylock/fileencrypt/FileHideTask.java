package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Encrypts items in the given order and returns how many were handed to the encryptor.
 */
class FileHideTask extends AsyncTask<EncryptItem, Integer, Integer> {

	final ShareToHideActivity activity;
	private final ProgressDialog progressDialog;

	 FileHideTask(ShareToHideActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// Dismiss is skipped once the activity is finishing.
		if (progressDialog != null && !activity.isFinishing()) {
			progressDialog.dismiss();
		}

		activity.showEncryptResult(isCancelled(), result);

		EncryptManager.notifyFinished(activity);
	}

	@Override
	protected void onCancelled(Integer result) {
		// Cancellation goes through the same path, so the dialog closes and the partial count is
		// reported.
		onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(EncryptItem... params) {
		int count = 0;
		for (EncryptItem encryptItem : params) {
			// Checked before each item, so at most the item in progress completes after a cancel.
			if (isCancelled()) {
				break;
			}
			PrivacyFileEncryptor.encryptFile(activity, encryptItem);
			count++;
		}
		return count;
	}
}
