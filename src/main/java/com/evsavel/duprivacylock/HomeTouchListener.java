/*
 * Passes every touch event to the home activity's gesture detector and returns whether it consumed
 * it; it reports false while the detector is null.
 */
package com.evsavel.duprivacylock;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {
	final HomeActivity home;

	HomeTouchListener(HomeActivity aHomeActivity) {
		home = aHomeActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return home.gestureDetector == null ? false : home.gestureDetector
				.onTouchEvent(event);
	}
}
