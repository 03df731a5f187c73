/*
 * Shows each animated Integer value in phoneNumber, turning it into text by concatenating the int
 * with an empty string, which gives the same digits.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.ValueAnimator;

class PrivacyCountUpdater3 implements ValueAnimator.AnimatorUpdateListener {
	
	final privacyMainAcitvity privacyActivity;
	
	PrivacyCountUpdater3(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
	    int curValue = (Integer)arg0.getAnimatedValue();
	    privacyActivity.phoneNumber.setText(curValue+"");
	}
	
}
