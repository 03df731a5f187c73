/*
 * Writes each integer from the countdown animator into the card's number text, so a start value of
 * 12 steps linearly down to "0".
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.ValueAnimator;

class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener{
	private final CleanClickListener outer;
	CountUpdateListener(CleanClickListener outer){
		this.outer=outer;
	}
   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
       int value = (Integer) animation.getAnimatedValue();
  
       outer.counter.setText(value+""); }

}
