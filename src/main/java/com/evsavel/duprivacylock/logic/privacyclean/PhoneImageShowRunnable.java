/*
 * Posted 1000 ms after animatePhone finds no calls, it hides the phone loading bar and shows the
 * phone icon again.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class PhoneImageShowRunnable implements Runnable {
	final privacyMainAcitvity activity;

	PhoneImageShowRunnable(privacyMainAcitvity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.phoneImageLoading.setVisibility(View.INVISIBLE);
		activity.phoneImage.setVisibility(View.VISIBLE);
	}
}
