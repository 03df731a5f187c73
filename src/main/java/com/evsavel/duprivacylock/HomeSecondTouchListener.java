/*
 * Touch listener that passes each event to the home activity's gesture detector and returns its
 * result; it reports the event as not consumed while that detector is null.
 */
package com.evsavel.duprivacylock;

import android.view.MotionEvent;
import android.view.View;

class HomeSecondTouchListener implements View.OnTouchListener {
	final HomeActivity home;

	HomeSecondTouchListener(HomeActivity aHomeActivity) {
		home = aHomeActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return home.gestureDetector == null ? false : home.gestureDetector
				.onTouchEvent(event);
	}
}
