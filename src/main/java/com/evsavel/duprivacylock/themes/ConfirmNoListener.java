/*
 * Cancel button of the tip dialog that ThemeApplyListener builds; it only dismisses the dialog, so
 * the chosen theme is left unapplied.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.view.View;

class ConfirmNoListener implements View.OnClickListener {
	final ThemeApplyListener owner;
	final AlertDialog dialog;
	
	ConfirmNoListener(ThemeApplyListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
