/*
 * Click handler for the check_btn button inside the float window; it forwards to
 * FloatWindow.openMainActivity.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.view.View;

class CheckButtonListener implements View.OnClickListener {
    final FloatWindow window;

    CheckButtonListener(FloatWindow fw) {
        window = fw;
    }

    public void onClick(View v) {
        window.openMainActivity();
    }
}
