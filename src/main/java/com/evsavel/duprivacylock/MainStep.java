package com.evsavel.duprivacylock;

/**
 * Ordinals are what the "index" extra selects, and names are saved in instance state, so
 * reordering or renaming changes both.
 */
public enum MainStep {

	START_MAIN_SETTING,
	VERIFY_PASSWORD, // show verify screen
	RESET_PASSWORD, // show reset screen
	UNLOCK_SCREEN // go to unlock screen
}
