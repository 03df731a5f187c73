package com.evsavel.duprivacylock.view;

/**
 * Listener of a FloatButton menu.
 */
public interface MenuActionListener {
    /** An entry was tapped; tag is the one given to FloatButton.addItem. */
    void onMenuSelected(String tag);

    /** The menu closed. */
    void onDismiss();

    /** The main button was tapped, before the menu opens or closes. */
    void toggleMode();
}
