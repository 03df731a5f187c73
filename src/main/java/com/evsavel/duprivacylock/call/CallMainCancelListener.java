/*
 * Dismisses the activity's shared dialog when its cancel button is clicked; if no dialog was ever
 * created, the click does nothing.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

class CallMainCancelListener implements View.OnClickListener {

    final CallMainActivity activity;

    CallMainCancelListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
