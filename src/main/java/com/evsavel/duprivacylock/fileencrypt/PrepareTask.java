package com.evsavel.duprivacylock.fileencrypt;

import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

/**
 * Loads a media source off the UI thread, then shows it in the screen's list and lets touches
 * through again.
 */
class PrepareTask extends AsyncTask<Void, Void, Void> {
	final MediaSelectActivity activity;
	final MediaSource source;

	PrepareTask(MediaSelectActivity activity, MediaSource source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	protected Void doInBackground(Void... params) {
		source.refresh();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.adapter.dataStore = source;
		activity.progressView.setVisibility(View.GONE);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyState();
	}
}
