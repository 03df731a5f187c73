/*
 * Handles taps on a group header by returning false, which lets the ExpandableListView go on with
 * its default expand or collapse of that group.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;

class BrowserHistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	private final BrowserHistoryAcitivity activity;

	BrowserHistoryGroupClickListener(BrowserHistoryAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		
		return false;
	}
}
