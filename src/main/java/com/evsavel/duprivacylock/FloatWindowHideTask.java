/*
 * Runnable that hides the float window; show posts it to run 15000 ms after adding the window.
 */
package com.evsavel.duprivacylock;

class FloatWindowHideTask implements Runnable {
	final InterceptFloatWindow floatWindow;

	FloatWindowHideTask(InterceptFloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public void run() {
		floatWindow.hide();
	}
}
