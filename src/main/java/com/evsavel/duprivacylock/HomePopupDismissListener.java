/*
 * When the popup it listens to is dismissed, sets the home mask image to transparent, waits 200
 * ms, then makes the stars layout visible again.
 */
package com.evsavel.duprivacylock;

import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

class HomePopupDismissListener implements PopupWindow.OnDismissListener {
	final HomeActivity home;

	HomePopupDismissListener(HomeActivity aHomeActivity) {
		home = aHomeActivity;
	}

	@Override
	public void onDismiss() {
		home.maskImage.setImageResource(R.color.transparent);
		// SystemClock.sleep blocks whichever thread delivers the dismiss callback for the full 200
		// ms.
		SystemClock.sleep(200);
		home.starsLayout.setVisibility(View.VISIBLE);
	}
}
