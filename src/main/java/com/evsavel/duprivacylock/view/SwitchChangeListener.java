package com.evsavel.duprivacylock.view;

/**
 * Hears a SlideButton change state.
 */
public interface SwitchChangeListener {
    void onCheckedChanged(boolean checked);
}
