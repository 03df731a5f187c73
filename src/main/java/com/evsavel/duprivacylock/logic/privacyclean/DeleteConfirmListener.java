/*
 * Handles the buttons of the call history delete confirmation. The dialog is dismissed first
 * whichever button was pressed. OK posts message 1 to the activity's handler and then starts a
 * DeleteThread to remove the selected entries off the UI thread, while Cancel only records an
 * analytics event.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Message;
import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {

	DeleteConfirmListener(CallHistoryActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	final CallHistoryActivity activity;
	final ConfirmDialog dialog;

	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btnOK) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			activity.handler.sendMessage(msg);
			new DeleteThread(this).start();
		} else if (v.getId() == R.id.btnCancel) {
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crddcs", 1);
		}
	}

}
