package com.evsavel.duprivacylock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the missed-call overlay when the system closes its dialogs (home or recent apps pressed).
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final FloatWindowManager floatWindow;

    CloseDialogReceiver(FloatWindowManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        floatWindow.hide();
    }
}
