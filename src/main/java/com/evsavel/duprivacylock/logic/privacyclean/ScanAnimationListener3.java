/*
 * Animator listener for the phone part of the scan display: on start it shows the phone loading
 * image, hides the phone result image and recolors phoneNumber; on end it restores the images and,
 * unlike the browser and invader listeners, starts no further animation.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener3 extends AnimatorListenerAdapter {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener3(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}
	
	   @Override
	   public void onAnimationEnd(Animator arg0) {
		    super.onAnimationEnd(arg0);
			privacyActivity.phoneImageLoading.setVisibility(View.INVISIBLE);
			privacyActivity.phoneImage.setVisibility(View.VISIBLE);
	   }
	   @Override
	   public void onAnimationStart(Animator arg0) {
			super.onAnimationStart(arg0);
			privacyActivity.phoneImageLoading.setVisibility(View.VISIBLE);
			privacyActivity.phoneImage.setVisibility(View.INVISIBLE);	
			privacyActivity.phoneNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	   }
}
