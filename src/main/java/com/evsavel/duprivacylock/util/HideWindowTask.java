/*
 * Runnable that FloatWindowManager.show posts 5000 ms after adding the overlay; it only calls
 * hide.
 */
package com.evsavel.duprivacylock.util;

class HideWindowTask implements Runnable {
    final FloatWindowManager floatWindow;

    HideWindowTask(FloatWindowManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void run() {
        this.floatWindow.hide();
    }
}
