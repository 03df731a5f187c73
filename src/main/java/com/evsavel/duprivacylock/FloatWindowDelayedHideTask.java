/*
 * Runnable that hides the float window; showSuccessState posts it to run 2000 ms later.
 */
package com.evsavel.duprivacylock;

class FloatWindowDelayedHideTask implements Runnable {
	final InterceptFloatWindow floatWindow;

	FloatWindowDelayedHideTask(InterceptFloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public void run() {
		floatWindow.hide();
	}
}
