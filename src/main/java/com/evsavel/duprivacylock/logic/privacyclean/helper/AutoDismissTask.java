/*
 * Runnable that dismisses its FloatWindow; show posts one to fire 10000 ms later.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

class AutoDismissTask implements Runnable {
    final FloatWindow window;

    AutoDismissTask(FloatWindow fw) {
        window = fw;
    }

    public void run() {
        window.dismiss();
    }
}
