package com.evsavel.duprivacylock.fileencrypt;

import java.util.ArrayList;

class AdapterRefreshTask implements Runnable {

	final MediaPagerAdapter adapter;
	final ArrayList items;

	AdapterRefreshTask(MediaPagerAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void run() {
		// Ids are replaced before notifying so getCount and new pages see the pruned list.
		adapter.ids = AppMode.toArray(items);
		adapter.notifyDataSetChanged();
	}
}
