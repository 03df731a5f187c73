/*
 * Runs one second after the slide animation ends. It moves the card view left by the slide
 * distance while fading it to transparent over 800 ms, then hands off to SlideOutAnimatorListener.
 */
package com.evsavel.duprivacylock.card.view;

import com.evsavel.duprivacylock.util.DimensionUtils;

class DelayedHideRunnable implements Runnable{

	final CleanAnimatorListener outer;
	DelayedHideRunnable(CleanAnimatorListener outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		// slide the card off to the left, then collapse it
		outer.outer.card.view.animate().translationX(
						(float) -DimensionUtils.getSlideDistance(outer.outer.outer.appContext))
				.alpha(0.0F).setDuration(800L).setListener(new SlideOutAnimatorListener(this));
	}
	
}
