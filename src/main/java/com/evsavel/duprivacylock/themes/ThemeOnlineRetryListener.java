/*
 * Click listener that runs the activity's loadThemes again.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemeOnlineRetryListener implements View.OnClickListener {
    final ThemeOnlineActivity activity;

    ThemeOnlineRetryListener(ThemeOnlineActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.loadThemes();
	}
}
