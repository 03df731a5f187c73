/*
 * Applies theme-loading results on the handler's thread, chosen by message code. 26209 carries the
 * first page and builds a new ThemeGridAdapter for the grid. 26210 carries a later page, which is
 * merged into remoteThemes and pushed to the adapter. 26215 marks a failed load: it dismisses the
 * loading dialog, shows the no-network layout and clears networkAvailable.
 */
package com.evsavel.duprivacylock.themes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evsavel.duprivacylock.R;

import org.json.JSONArray;

class ThemeOnlineHandler extends Handler {
    final ThemeOnlineActivity activity;

    ThemeOnlineHandler(ThemeOnlineActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==26209) {
			activity.noNetworkLayout.setVisibility(View.GONE);
			activity.gridView.setVisibility(View.VISIBLE);
	        ThemeOnlineActivity.onlineAdapter = new ThemeGridAdapter(activity, (JSONArray)msg.obj, R.layout.themes_lock_item, ThemeOnlineActivity.cacheDir);
			activity.gridView.setAdapter(ThemeOnlineActivity.onlineAdapter);
		}
		
		if(msg.what==26210) {
			activity.remoteThemes = ThemeOnlineActivity.mergeThemes(activity.remoteThemes, (JSONArray)msg.obj);
			int    new_items   = ((JSONArray)msg.obj).length();
			// The adapter gets the merged list, not only the new page, so earlier pages stay in
			// the grid.
			ThemeOnlineActivity.onlineAdapter.setThemes(activity.remoteThemes);
			ThemeOnlineActivity.onlineAdapter.notifyDataSetChanged();
			// Re-arms the scroll listener, which cleared hasMore before starting this page's
			// request.
			activity.hasMore = true;
		}
		
		if(msg.what==26215) {
			if(activity.loadingDialog!=null) activity.loadingDialog.dismiss();
			activity.noNetworkLayout.setVisibility(View.VISIBLE);
			activity.networkAvailable = false;
		}
	}
}
