/*
 * Click listener for the float window's check button; a click switches the window to its success
 * state.
 */
package com.evsavel.duprivacylock;

import android.view.View;

class FloatWindowButtonListener implements View.OnClickListener {
	final InterceptFloatWindow floatWindow;
	FloatWindowButtonListener(InterceptFloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public void onClick(View v) {
		floatWindow.showSuccessState();
		
	}

		
}
