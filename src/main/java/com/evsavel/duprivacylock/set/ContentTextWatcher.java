package com.evsavel.duprivacylock.set;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsavel.duprivacylock.R;

/**
 * Enables the submit button only while there is feedback text, as submit sends nothing without
 * it.
 */
class ContentTextWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    ContentTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.findViewById(R.id.feedback_submit).setEnabled(s.length() > 0);
    }
}
