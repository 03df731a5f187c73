/*
 * Finishes the call detail screen when its close control is clicked, returning to the screen below
 * it.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

class CallDetailCloseListener implements View.OnClickListener {

    final CallMainDetailActivity activity;

    CallDetailCloseListener(CallMainDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();

    }

}
