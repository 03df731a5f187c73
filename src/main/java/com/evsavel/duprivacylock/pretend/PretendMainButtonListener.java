/*
 * Routes clicks from PretendMainActivity's none, crash and fingerprint buttons to the matching
 * handler on that activity.
 */
package com.evsavel.duprivacylock.pretend;

import android.view.View;

import com.evsavel.duprivacylock.R;

class PretendMainButtonListener implements View.OnClickListener {
    final PretendMainActivity activity;

    PretendMainButtonListener(PretendMainActivity pretendMainActivity) {
        this.activity = pretendMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so one instance can serve all three buttons; a view with any
        // other id falls through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.pretend_btn_none:
                activity.onButtonNone(view);
                break;
            case R.id.pretend_btn_crash:
                activity.onButtonCrash(view);
                break;
            case R.id.pretend_btn_fingerprint:
                activity.onButtonFingerPrint(view);
                break;
        }


    }
}
