/*
 * Handles messages for CallHistoryActivity on the looper of the thread that created it. Message 1
 * shows the loading bar. Message 2 hides it, reloads activity.items from CallLogManager, then
 * refreshes the adapter and the view. Other codes are ignored.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.util.DebugLog;

class CallHistoryHandler extends Handler {
	
	private final CallHistoryActivity activity;
	
	CallHistoryHandler(CallHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadingBar.setVisibility(View.VISIBLE);
			DebugLog.log("CallHistoryActivity", "VISIBLE");
			break;
		case 2:
			activity.loadingBar.setVisibility(View.GONE);
			DebugLog.log("CallHistoryActivity", "GONE");
			activity.items = CallLogManager.getInstance(activity)
					.getCallList();
			
			// A non-null but empty list swaps in the edit icon and makes it unclickable; a null
			// list leaves the icon as it was.
			if (activity.items != null) {
				if (activity.items.size() <= 0) {
					activity.editImage.setBackgroundResource(R.drawable.main_edit);
					activity.editImage.setClickable(false);
				}
			}
			
			activity.adapter.notifyDataSetChanged();
			activity.refreshView();
			break;
		default:
			break;
		}
	}
}
