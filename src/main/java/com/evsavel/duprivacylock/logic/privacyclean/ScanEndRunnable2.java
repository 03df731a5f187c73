/*
 * Runnable that completes the invader part directly: it hides the invader loading image, shows the
 * invader image and calls animatePhone to move on.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class ScanEndRunnable2 implements Runnable {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanEndRunnable2(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}
	
	@Override
	public void run() {
		privacyActivity.invaderImageLoading.setVisibility(View.INVISIBLE);
		privacyActivity.invaderImage.setVisibility(View.VISIBLE);	
		privacyActivity.animatePhone();
	}
	
}
