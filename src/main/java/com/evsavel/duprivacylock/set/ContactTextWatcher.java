package com.evsavel.duprivacylock.set;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.evsavel.duprivacylock.R;

/**
 * Marks the contact field activated while it holds a valid email address; its background shows
 * that state.
 */
class ContactTextWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    ContactTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.findViewById(R.id.feedback_contact).setActivated(Patterns.EMAIL_ADDRESS.matcher(s).matches());
    }
}
