/*
 * Keeps one of two indicator images on the feedback screen visible, choosing the focused image
 * when the watched view has focus and the other image when it loses focus.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

import com.evsavel.duprivacylock.R;

class FeedbackFocusListener implements View.OnFocusChangeListener {
    private final FeedbackActivity activity;

    FeedbackFocusListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        View focused = activity.findViewById(R.id.imageViewFocused);
        View notFocused = activity.findViewById(R.id.imageViewNotFocused);
        // If either view is missing from the layout, the listener does nothing. INVISIBLE, unlike
        // GONE, keeps each image's place in the layout.
        if (focused != null && notFocused != null) {
            if (hasFocus) {
                focused.setVisibility(View.VISIBLE);
                notFocused.setVisibility(View.INVISIBLE);
            } else {
                focused.setVisibility(View.INVISIBLE);
                notFocused.setVisibility(View.VISIBLE);
            }
        }
    }
}
