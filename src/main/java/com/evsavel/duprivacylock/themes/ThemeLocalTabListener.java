/*
 * On click, logs event 103505 and moves the pager to page 0: it shows the online underline, hides
 * the local one, gives the online title titleColor1 and the local title titleColor2, and hides the
 * edit button.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class ThemeLocalTabListener implements View.OnClickListener {
    final ThemeActivity activity;

    ThemeLocalTabListener(ThemeActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		StatisticsAgent.getInstance().onEvent(103505);
        activity.onlineLine.setVisibility(View.VISIBLE);
        activity.localLine.setVisibility(View.GONE);
        activity.onlineText.setTextColor(activity.titleColor1);
        activity.localText.setTextColor(activity.titleColor2);
        activity.swipeView.setCurrentItem(0);
        activity.editButton.setVisibility(View.INVISIBLE);
	}
}
