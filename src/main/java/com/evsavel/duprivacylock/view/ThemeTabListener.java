package com.evsavel.duprivacylock.view;

/**
 * Hears a SwipeView change page.
 */
public interface ThemeTabListener {
    void onTabSelected(int oldIndex, int index);
}
