/*
 * Cancel button of the call detail edit dialog: closes the activity's dialog if one exists and
 * records an analytics event, changing no entry.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

import com.evsavel.duprivacylock.util.Analytics;

class DismissClickListener implements View.OnClickListener {
    final CallDetailEditListener owner;

    DismissClickListener(CallDetailEditListener edit) {
        this.owner = edit;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.dialog != null) {
            owner.activity.dialog.dismiss();
        }
        Analytics.getInstance(owner.activity.getApplicationContext()).recordEvent("call_phone","euscc", 1);
    }
}
