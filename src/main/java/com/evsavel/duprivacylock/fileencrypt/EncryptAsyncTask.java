package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Hides the files chosen in an image or video preview, one at a time, and hands the preview the
 * number hidden, also when cancelled between two files.
 */
class EncryptAsyncTask extends AsyncTask<EncryptItem, Integer, Integer> {
	final Activity activity;
	final ProgressDialog dialog;

	EncryptAsyncTask(Activity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Integer doInBackground(EncryptItem... items) {
		int count = 0;
		for (EncryptItem item : items) {
			if (isCancelled()) {
				break;
			}
			if (AppMode.isActive() && PrivacyFileEncryptor.encryptFile(activity, item)) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		finish(false, count);
	}

	@Override
	protected void onCancelled(Integer count) {
		finish(true, count == null ? 0 : count);
	}

	private void finish(boolean cancelled, int count) {
		dialog.dismiss();
		EncryptManager.prepare(activity);
		if (activity.isFinishing()) {
			return;
		}
		if (activity instanceof GallerySelectedPreviewActivity) {
			((GallerySelectedPreviewActivity) activity).showEncryptResult(cancelled, count);
		} else {
			((GalleryVideoSelectedPreviewActivity) activity).showEncryptResult(cancelled, count);
		}
	}
}
