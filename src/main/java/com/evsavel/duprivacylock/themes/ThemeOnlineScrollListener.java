/*
 * Infinite-scroll trigger for the online grid. It fires when the last item is visible, hasMore is
 * set and loadingMore is false. It then requests the next page on a new ThemeOnlinePageLoader
 * thread, but only when the item count is a whole multiple of columnCount.
 */
package com.evsavel.duprivacylock.themes;

import android.widget.AbsListView;

final class ThemeOnlineScrollListener implements AbsListView.OnScrollListener {
    final ThemeOnlineActivity activity;

    ThemeOnlineScrollListener(ThemeOnlineActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the end of a full page is reached
    	if ((activity.gridView.getLastVisiblePosition()+1 == totalItemCount) && activity.hasMore && activity.loadingMore == false) {
    		if(totalItemCount>0) {
    			if((totalItemCount%activity.columnCount) == 0) {
    				// columnCount acts as page size: 24 items with columnCount 12 means two full
    				// pages, so next is 3; 30 items leaves a short last page and nothing is
    				// requested.
    				final int next = totalItemCount / activity.columnCount + 1;
    				// Cleared before the thread starts so later onScroll calls cannot launch a
    				// second request; the handler or the loader sets it back.
    				activity.hasMore = false;
    				new Thread(new ThemeOnlinePageLoader(this, next)).start();
    			}
    		}
    	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
