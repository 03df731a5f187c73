/*
 * Click listener that calls applyOrConfirm with true; ThemesDetailCancelListener is the same call
 * with false.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemesDetailConfirmListener implements View.OnClickListener {
    final ThemesDetailActivity activity;

    ThemesDetailConfirmListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.applyOrConfirm(true);
	}
}
