/*
 * Closes the contact picker screen when its cancel control is clicked, finishing it without
 * calling setResult here.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

class CallContactCancelListener implements View.OnClickListener {

    final CallContackActivity activity;

    CallContactCancelListener(CallContackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
