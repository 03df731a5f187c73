/*
 * Click listener that finishes the ThemeActivity it was built with, whatever view was clicked.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemeActivityFinishListener implements View.OnClickListener {
    final ThemeActivity activity;

    ThemeActivityFinishListener(ThemeActivity activity) {
        this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.finish();
	}
}
