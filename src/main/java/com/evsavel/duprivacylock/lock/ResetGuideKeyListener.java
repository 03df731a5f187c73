/*
 * Dialog key listener for ResetGuidePasswordActivity that consumes key code 84 and lets every
 * other key reach the dialog's normal handling.
 */
package com.evsavel.duprivacylock.lock;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ResetGuideKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ResetGuidePasswordActivity activity;

    ResetGuideKeyListener(ResetGuidePasswordActivity resetguidepasswordactivity) {
        activity = resetguidepasswordactivity;
    }

    @Override
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Returning true marks the event as handled, so the dialog ignores it. Returning false
        // leaves other keys, such as back, to default handling.
        if(i == 84)
            return true;
        else
            return false;
    }
}
