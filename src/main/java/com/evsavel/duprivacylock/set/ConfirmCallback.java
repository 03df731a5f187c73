/*
 * Callback that UseStatisticsConfirmDialog runs after its OK button is pressed.
 */
package com.evsavel.duprivacylock.set;

public interface ConfirmCallback {
	public void onConfirmed();
}
