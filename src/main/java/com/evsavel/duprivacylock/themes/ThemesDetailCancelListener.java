/*
 * Click listener that calls applyOrConfirm with false; ThemesDetailConfirmListener is the same
 * call with true.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class ThemesDetailCancelListener implements View.OnClickListener {
    final ThemesDetailActivity activity;

    ThemesDetailCancelListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.applyOrConfirm(false);
	}
}
