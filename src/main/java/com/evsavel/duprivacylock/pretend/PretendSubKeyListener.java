/*
 * Treats any key event on a PretendSubActivity dialog as the end of that dialog and tells the
 * activity.
 */
package com.evsavel.duprivacylock.pretend;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PretendSubKeyListener implements DialogInterface.OnKeyListener {
    final PretendSubActivity activity;

    PretendSubKeyListener(PretendSubActivity pretendSubActivity) {
        this.activity = pretendSubActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // onKey is called for key-down and key-up alike, so one press can call onDialogFinished
        // twice; returning false leaves the event unconsumed, so the dialog's own key handling
        // still runs.
        this.activity.onDialogFinished();
        return false;
    }
}
