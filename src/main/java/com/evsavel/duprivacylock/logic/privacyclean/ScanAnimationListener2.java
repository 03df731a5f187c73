/*
 * Animator listener for the invader part of the scan display. On start it shows the invader
 * loading image, hides the invader result image and recolors invaderPictureNumber; on end it
 * reverses the two images and calls animatePhone, so the phone part starts only after this
 * animation finishes.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener2 extends AnimatorListenerAdapter {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener2(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		super.onAnimationEnd(arg0);
		privacyActivity.invaderImageLoading.setVisibility(View.INVISIBLE);
		privacyActivity.invaderImage.setVisibility(View.VISIBLE);
		privacyActivity.animatePhone();
	}
	
	@Override
	public void onAnimationStart(Animator arg0) {
		super.onAnimationStart(arg0);
		privacyActivity.invaderImageLoading.setVisibility(View.VISIBLE);
		privacyActivity.invaderImage.setVisibility(View.INVISIBLE);	
		privacyActivity.invaderPictureNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	}
}
