/*
 * Animator listener for the browser part of the scan display on privacyMainAcitvity. On start it
 * shows the browser loading image, hides the browser result image and recolors browserNumber; on
 * end it swaps the two images back and calls animateInvader, so the next part begins only after
 * this animation finishes.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener extends AnimatorListenerAdapter {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	   @Override
	   public void onAnimationEnd(Animator arg0) {
			super.onAnimationEnd(arg0);
			privacyActivity.browserImageLoading.setVisibility(View.INVISIBLE);
			privacyActivity.browserImage.setVisibility(View.VISIBLE);
			privacyActivity.animateInvader();
	   }
	   @Override
	   public void onAnimationStart(Animator arg0) {
			super.onAnimationStart(arg0);
			privacyActivity.browserImageLoading.setVisibility(View.VISIBLE);
			privacyActivity.browserImage.setVisibility(View.INVISIBLE);	
			
			privacyActivity.browserNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	   }
	
}
