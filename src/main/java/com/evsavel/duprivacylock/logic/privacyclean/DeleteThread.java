/*
 * Removes the selected call log entries on a background thread, walking the activity's items list
 * and deleting each selected entry by its id through CallLogManager, then posting message 2 to the
 * activity's handler.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Message;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallLogItem;

import java.util.Iterator;

class DeleteThread extends Thread {

	DeleteThread(DeleteConfirmListener deleteConfirmListener) {
		host = deleteConfirmListener;
	}

	final DeleteConfirmListener host;

	public void run() {
		super.run();
		Iterator<CallLogItem> it = host.activity.items.iterator();
		com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crddsc", 1);
		// The activity's finishing flag is checked before each entry, so deletion stops part way
		// once the activity is finishing, and in that case no completion message is posted.
		while (it.hasNext() && !host.activity.finishing) {
			CallLogItem sms_my = it.next();
			if (sms_my.isSelected()) {
				CallLogManager.getInstance(host.activity).deleteCallLogById(sms_my.getId());
			}
		}
		if (!host.activity.finishing) {
			Message msg = host.activity.handler.obtainMessage();
			msg.what = 2;
			host.activity.handler.sendMessage(msg);
		}
	}
}
