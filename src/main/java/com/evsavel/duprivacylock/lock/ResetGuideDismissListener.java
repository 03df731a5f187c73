/*
 * Click handler that closes the given AlertDialog and does nothing else. Unlike the confirm
 * listener, it leaves the views of ResetGuidePasswordActivity as they are.
 */
package com.evsavel.duprivacylock.lock;

import android.app.AlertDialog;
import android.view.View;

class ResetGuideDismissListener implements android.view.View.OnClickListener {
    final ResetGuidePasswordActivity activity;
    final AlertDialog dialog;

    ResetGuideDismissListener(ResetGuidePasswordActivity resetguidepasswordactivity, AlertDialog alertdialog) {
        activity = resetguidepasswordactivity;
        dialog = alertdialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dismiss();
    }
}
