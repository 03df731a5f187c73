/*
 * Keeps the tab header in step with the selected page. Index 1 gets the same underline, colors and
 * edit-button state that ThemeOnlineTabListener sets, and any other index gets
 * ThemeLocalTabListener's state. oldIndex is ignored, and the pager is not moved here.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

import com.evsavel.duprivacylock.view.ThemeTabListener;

class ThemeTabChangeListener implements ThemeTabListener {
    final ThemeActivity activity;

    ThemeTabChangeListener(ThemeActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onTabSelected(int oldIndex, int index) {
		if(index==1) {
	        activity.onlineLine.setVisibility(View.GONE);
	        activity.localLine.setVisibility(View.VISIBLE);
	        activity.onlineText.setTextColor(activity.titleColor2);
	        activity.localText.setTextColor(activity.titleColor1);
	        activity.editButton.setVisibility(View.VISIBLE);
		} else {
	        activity.onlineLine.setVisibility(View.VISIBLE);
	        activity.localLine.setVisibility(View.GONE);
	        activity.onlineText.setTextColor(activity.titleColor1);
	        activity.localText.setTextColor(activity.titleColor2);
	        activity.editButton.setVisibility(View.INVISIBLE);
		}
	}
}
