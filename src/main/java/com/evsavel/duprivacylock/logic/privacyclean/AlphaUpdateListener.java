/*
 * Fades three layouts of privacyMainAcitvity together by applying the animator's current value as
 * the alpha of the invader, phone and browser-bottom views on each frame.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final privacyMainAcitvity activity;

	AlphaUpdateListener(privacyMainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs a float animator, such as the 1 to 0 one onIoError builds.
		float alpha = ((Float) animation.getAnimatedValue()).floatValue();
		activity.invaderLayout.setAlpha(alpha);
		activity.iphoneLayout.setAlpha(alpha);
		activity.browserBottom.setAlpha(alpha);
	}

}
