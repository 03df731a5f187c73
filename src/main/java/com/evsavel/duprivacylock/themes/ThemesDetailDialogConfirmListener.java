/*
 * Dialog button listener that dismisses its AlertDialog first and then calls setOrInstall with the
 * flag fixed at construction, so one class can pass either value.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.view.View;

class ThemesDetailDialogConfirmListener implements View.OnClickListener {
    final ThemesDetailActivity activity;
    final AlertDialog dialog;
    final boolean confirm;

    ThemesDetailDialogConfirmListener(ThemesDetailActivity activity, AlertDialog dialog, boolean confirm) {
        this.activity = activity;
        this.dialog = dialog;
        this.confirm = confirm;
    }
	
	public void onClick(View v) {
		dialog.dismiss();
		activity.setOrInstall(confirm);
	}
}
