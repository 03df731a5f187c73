/*
 * Click handler that dismisses the given AlertDialog first and then calls initViews on
 * ResetGuidePasswordActivity, so the views are rebuilt only after the dialog has closed.
 */
package com.evsavel.duprivacylock.lock;

import android.app.AlertDialog;
import android.view.View;

class ResetGuideConfirmListener implements android.view.View.OnClickListener {
    final ResetGuidePasswordActivity activity;
    final AlertDialog dialog;

    ResetGuideConfirmListener(ResetGuidePasswordActivity resetguidepasswordactivity, AlertDialog alertdialog) {
        activity = resetguidepasswordactivity;
        dialog = alertdialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dismiss();
        activity.initViews();
    }
}
