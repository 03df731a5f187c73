/*
 * Runnable doing what ScanAnimationListener does at animation end: hide the browser loading image,
 * show the browser image and call animateInvader to continue.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class ScanEndRunnable implements Runnable {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanEndRunnable(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void run() {
		privacyActivity.browserImageLoading.setVisibility(View.INVISIBLE);
		privacyActivity.browserImage.setVisibility(View.VISIBLE);	
		privacyActivity.animateInvader();
	}

}
