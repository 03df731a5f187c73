/*
 * Click handler set on the whole float window view by createView; a tap anywhere runs
 * FloatWindow.openMainActivity.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.view.View;

class ClickToCleanListener implements View.OnClickListener {
    final FloatWindow window;

    ClickToCleanListener(FloatWindow fw) {
        window = fw;
    }

    public void onClick(View v) {
        window.openMainActivity();
    }
}
