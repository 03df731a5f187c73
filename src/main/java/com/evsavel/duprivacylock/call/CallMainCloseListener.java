package com.evsavel.duprivacylock.call;

import android.view.View;

class CallMainCloseListener implements View.OnClickListener {

    final CallMainActivity activity;

    CallMainCloseListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Everything is marked seen before the screen finishes.
        activity.callLogic.reload();
        activity.finish();
    }
}
