package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Restores the hidden files selected in an image or video preview, one at a time, and hands the
 * preview the number restored, also when cancelled between two files.
 */
class ImageDecryptTask extends AsyncTask<Integer, Integer, Integer> {
	final Activity activity;
	final ProgressDialog dialog;

	ImageDecryptTask(Activity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Integer doInBackground(Integer... ids) {
		int count = 0;
		for (int id : ids) {
			if (isCancelled()) {
				break;
			}
			if (PrivacyFileEncryptor.recoverFileById(activity, id)) {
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
		if (activity instanceof EncryptedImageSelectedPreviewActivity) {
			((EncryptedImageSelectedPreviewActivity) activity).showDecryptResult(cancelled, count);
		} else {
			((EncryptedVideoSelectedPreviewActivity) activity).showDecryptResult(cancelled, count);
		}
	}
}
