package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the float window when the system closes its dialogs.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final FloatWindow window;

    CloseDialogReceiver(FloatWindow fw) {
        window = fw;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        window.dismiss();
    }
}
