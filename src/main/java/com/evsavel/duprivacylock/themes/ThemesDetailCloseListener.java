/*
 * Click listener that finishes ThemesDetailActivity, whatever view was clicked.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemesDetailCloseListener implements View.OnClickListener {
    final ThemesDetailActivity activity;

    ThemesDetailCloseListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.finish();					
	}
}
