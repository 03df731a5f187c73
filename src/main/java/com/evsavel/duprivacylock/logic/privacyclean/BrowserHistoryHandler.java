package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evsavel.duprivacylock.util.DebugLog;

//handle the ui thread.
class BrowserHistoryHandler extends Handler{

	/**
	 * Strong reference to the activity, held for as long as the handler lives.
	 */
	final BrowserHistoryAcitivity browserActivity;//use the activity parent

	BrowserHistoryHandler(BrowserHistoryAcitivity browserActivity) {
		this.browserActivity = browserActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what 1 shows the progress bar. what 2 hides it, reloads bookmarks, notifies the adapter
		// and refreshes the counts. Other codes are ignored.
		switch(msg.what){
		case 1:
			browserActivity.loadingBar.setVisibility(View.VISIBLE);
			DebugLog.log("BrowserHistoryAcitivity", "VISIBLE");
			break;
		case 2:
			browserActivity.loadingBar.setVisibility(View.GONE);
			DebugLog.log("BrowserHistoryAcitivity", "GONE");
			browserActivity.items = com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager.getInstance(browserActivity).getBookmarks();
			browserActivity.adapter.notifyDataSetChanged();
			browserActivity.refreshView();
			break;
		}
	}
}
