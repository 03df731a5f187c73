/*
 * Dialog button listener that only dismisses the AlertDialog it was built with and leaves the
 * detail activity's state untouched.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.view.View;

class ThemesDetailDialogCancelListener implements View.OnClickListener {
    final ThemesDetailActivity activity;
    final AlertDialog dialog;

    ThemesDetailDialogCancelListener(ThemesDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
	
	public void onClick(View v) {

		dialog.dismiss();
	}
}
