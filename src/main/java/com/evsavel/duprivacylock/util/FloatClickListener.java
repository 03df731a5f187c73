package com.evsavel.duprivacylock.util;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.call.CallMainActivity;

/**
 * A tap on the overlay or on its check button opens the hidden calls screen and hides the overlay.
 */
class FloatClickListener implements View.OnClickListener {
    final FloatWindowManager floatWindow;

    FloatClickListener(FloatWindowManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        // The overlay's context is the application, so the screen needs a new task.
        Intent intent = new Intent(floatWindow.context, CallMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        floatWindow.context.startActivity(intent);
        floatWindow.hide();
    }
}
