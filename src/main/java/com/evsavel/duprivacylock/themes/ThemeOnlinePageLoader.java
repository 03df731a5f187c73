package com.evsavel.duprivacylock.themes;

import android.os.Message;

import org.json.JSONArray;

class ThemeOnlinePageLoader implements Runnable {
    final ThemeOnlineScrollListener owner;
    final int page;

    ThemeOnlinePageLoader(ThemeOnlineScrollListener owner, int page) {
        this.owner = owner;
        this.page = page;
    }
	
	/**
	 * Fetches one later page. An empty page sets loadingMore, which stops further requests, but it
	 * is still posted as 26210. A failed request sets hasMore again, so a later scroll retries it.
	 */
	@Override
	public void run() {
		try {
			JSONArray loadMoreThemes;
			loadMoreThemes = ThemeApi.fetchThemes(owner.activity, page, owner.activity.columnCount, owner.activity.localeTag, owner.activity.versionCode, owner.activity.packageName);
			if(loadMoreThemes!=null) {
				if(loadMoreThemes.length()==0) owner.activity.loadingMore = true;
				Message msg = owner.activity.handler.obtainMessage(26210, loadMoreThemes);
				owner.activity.handler.sendMessage(msg);
			} else owner.activity.hasMore = true;
		} catch(Exception e) {
			owner.activity.hasMore = true;
			e.printStackTrace();
		}

	}
}
