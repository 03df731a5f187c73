/*
 * Click listener for the whole float window view; any click runs showSuccessState, just as the
 * check button does.
 */
package com.evsavel.duprivacylock;

import android.view.View;

class FloatWindowClickListener implements View.OnClickListener {
	final InterceptFloatWindow floatWindow;

	FloatWindowClickListener(InterceptFloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public void onClick(View v) {
		floatWindow.showSuccessState();
	}
}
