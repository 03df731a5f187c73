/*
 * Dismisses the shared dialog on click; the null check makes the click a no-op when no dialog
 * exists.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

class CallMainDismissListener implements View.OnClickListener {

    final CallMainActivity activity;

    CallMainDismissListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
