package com.evsavel.duprivacylock.fileencrypt;

import android.database.DataSetObserver;

/**
 * Keeps the empty hint and the selection count in step with the list.
 */
class DataObserver extends DataSetObserver {
	final MediaSelectActivity activity;

	DataObserver(MediaSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.updateEmptyState();
	}
}
