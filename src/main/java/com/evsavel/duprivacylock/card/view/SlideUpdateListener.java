/*
 * Moves the browser card's moveButton horizontally to each pixel value from the slide animator, so
 * the button sweeps from the left edge to the screen width on every repeat.
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener{
	private final CleanClickListener outer;
	SlideUpdateListener(CleanClickListener outer){
		this.outer=outer;
	}
   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
       int value = (Integer) animation.getAnimatedValue();
       outer.outer.moveButton.setTranslationX(value);}

}
