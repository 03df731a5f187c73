package com.evsavel.duprivacylock.card.view;

import com.evsavel.duprivacylock.util.DimensionUtils;

/**
 * Posted on the card view after the one-second pause that follows a clean.
 */
class DelayedHideRunnable implements Runnable{

	final CleanAnimatorListener outer;
	DelayedHideRunnable(CleanAnimatorListener outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		// slide the card off to the left, then collapse it
		com.a.c.c
				.a(outer.outer.card.view).a(
						(float) -DimensionUtils.getSlideDistance(outer.outer.outer.appContext))
				.b(0.0F).a(800L).a(new SlideOutAnimatorListener(this));
	}
	
}
