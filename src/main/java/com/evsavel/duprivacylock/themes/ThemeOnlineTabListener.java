/*
 * On click, logs event 103506 and moves the pager to page 1: it shows the local underline, hides
 * the online one, gives the local title titleColor1 and the online title titleColor2, and shows
 * the edit button.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class ThemeOnlineTabListener implements View.OnClickListener {
    final ThemeActivity activity;

    ThemeOnlineTabListener(ThemeActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		StatisticsAgent.getInstance().onEvent(103506);
	    activity.onlineLine.setVisibility(View.GONE);
	    activity.localLine.setVisibility(View.VISIBLE);
	    activity.onlineText.setTextColor(activity.titleColor2);
	    activity.localText.setTextColor(activity.titleColor1);
	    activity.swipeView.setCurrentItem(1);
	    activity.editButton.setVisibility(View.VISIBLE);
	}
}
