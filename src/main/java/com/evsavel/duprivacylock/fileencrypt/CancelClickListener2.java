package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

	final ShareToHideActivity activity;
	final FileHideTask task;

	 CancelClickListener2(ShareToHideActivity activity, FileHideTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With false the item being encrypted finishes; the loop stops before the next one.
		task.cancel(false);
	}
}
