/*
 * Confirm button of the tip dialog that ThemeApplyListener builds.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.view.View;

class ConfirmYesListener implements View.OnClickListener {
	final ThemeApplyListener owner;
	final AlertDialog dialog;
	
	ConfirmYesListener(ThemeApplyListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Reaches the activity and the theme through the owning listener; applyTheme then saves
		// the theme and finishes the screen.
		owner.activity.applyTheme(owner.theme);
	}
}
