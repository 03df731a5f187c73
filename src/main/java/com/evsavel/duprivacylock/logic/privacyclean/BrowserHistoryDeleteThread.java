/*
 * Deletes the selected history entries off the UI thread, sending message 1 to the activity's
 * handler before the work and message 2 after it. The selection is captured in the constructor, on
 * the thread that creates it, so later changes to the items' flags do not change what gets
 * deleted. Each captured item is then deleted through BookmarkManager by its time value.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Message;

import java.util.HashSet;
import java.util.Set;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;

class BrowserHistoryDeleteThread extends Thread {
	private final BrowserHistoryDeleteClickListener clickListener;
	private final Set<BookmarkItem> selectedItems = new HashSet<BookmarkItem>();
	
	BrowserHistoryDeleteThread(BrowserHistoryDeleteClickListener clickListener) {
		this.clickListener = clickListener;
		for (BookmarkItem item : clickListener.activity.items) {
			if (item != null && item.isSelected()) {
				selectedItems.add(item);
			}
		}
	}
	
	@Override
	public void run() {
		Message msg = clickListener.activity.handler.obtainMessage();
		msg.what = 1;
		clickListener.activity.handler.sendMessage(msg);
		super.run();
		
		for (BookmarkItem date : clickListener.activity.items) {
			
			// A finishing activity stops the loop early, and message 2 is then not sent.
			if (clickListener.activity.finishing) {
				break;
			}
			
			if (date == null) {
				continue;
			}
			
			if (selectedItems.contains(date)) {
				// Deletion is keyed by the item's time converted to a string, not by the item
				// itself.
				BookmarkManager.getInstance(AppLockerApplication.getInstance())
						.deleteBookmarkByDate(date.getTime() + "");
			}
		}
		
		if (!clickListener.activity.finishing) {
			msg = clickListener.activity.handler.obtainMessage();
			msg.what = 2;
			clickListener.activity.handler.sendMessage(msg);
		}
	}
}
