package com.evsavel.duprivacylock.view;

/**
 * Hears ResultCardLayout showing its cards.
 */
public interface CardLayoutListener {
    void onStart();

    void onEnd();

    void onCancel();
}
