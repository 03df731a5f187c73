/*
 * Click listener that runs the detail activity's loadDetail again.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemesDetailRetryListener implements View.OnClickListener {
    final ThemesDetailActivity activity;

    ThemesDetailRetryListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	public void onClick(View v) {
	    activity.loadDetail();
	}
}
