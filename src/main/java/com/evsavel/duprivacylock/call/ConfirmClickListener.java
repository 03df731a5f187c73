/*
 * Handles the confirm button of the call detail edit dialog. It records an analytics event and
 * reads the name and number from the activity's dialog. When a name was entered, it closes the
 * dialog and passes the name and number to LockManager.moveEntry.
 */
package com.evsavel.duprivacylock.call;

import android.text.TextUtils;
import android.view.View;

import com.evsavel.duprivacylock.util.Analytics;

class ConfirmClickListener implements View.OnClickListener {
    final CallDetailEditListener owner;

    ConfirmClickListener(CallDetailEditListener edit) {
        this.owner = edit;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance(owner.activity.getApplicationContext()).recordEvent("call_phone", "eusc", 1);
        String old = owner.activity.dialog.getName();
        String num = owner.activity.dialog.getNumber();

        // With an empty name the dialog stays open and nothing moves, though the event above is
        // still recorded.
        if(!TextUtils.isEmpty(old)){
            if (owner.activity.dialog != null) {
                owner.activity.dialog.dismiss();
            }

            owner.activity.callLogic.moveEntry( old, num);
        }
    }
}
