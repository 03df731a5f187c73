/*
 * Runnable posted by openMainActivity to dismiss the float window 2000 ms later.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

class DelayedDismissTask implements Runnable {
    final FloatWindow window;

    DelayedDismissTask(FloatWindow fw) {
        window = fw;
    }

    public void run() {
        window.dismiss();
    }
}
