/*
 * Key listener for the unlock warning dialog; returning false for other keys leaves them to the
 * dialog's normal handling.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyBlockListener implements DialogInterface.OnKeyListener {
    final LockToggleListener owner;

    SearchKeyBlockListener(LockToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume the search key so it cannot close the dialog
        if (keyCode == 84) {
            return true;
        }
        return false;
    }
}
