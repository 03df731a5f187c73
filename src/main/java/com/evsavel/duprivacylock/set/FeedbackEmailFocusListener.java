/*
 * Swaps two indicator images on the feedback screen as the email field gains or loses focus, so
 * the focused image shows while focused and the other image shows otherwise.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

import com.evsavel.duprivacylock.R;

class FeedbackEmailFocusListener implements View.OnFocusChangeListener {
    private final FeedbackActivity activity;

    FeedbackEmailFocusListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both views are looked up again on each focus change; if either lookup returns null,
        // nothing changes. INVISIBLE keeps the hidden image's layout space, so neighbouring views
        // do not shift.
        View focused = activity.findViewById(R.id.imageViewEmailFocused);
        View notFocused = activity.findViewById(R.id.imageViewEmailNotFocused);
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
