/*
 * Last step of the browser clean. When the height collapse ends, it removes the BrowserHistoryCard
 * from the adapter and notifies the adapter that its data changed. If the hosting activity is
 * privacyMainAcitvity, it also asks that activity to refresh its scan state.
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;

class RemoveCardListener extends AnimatorListenerAdapter {

	private final SlideOutAnimatorListener outer;
	RemoveCardListener(SlideOutAnimatorListener outer){
		this.outer=outer;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		// The outer chain runs SlideOutAnimatorListener, DelayedHideRunnable,
		// CleanAnimatorListener, CleanClickListener and then the card, so these fields are the
		// adapter and card captured at the click.
		outer.outer.outer.outer.actionListener.remove(outer.outer.outer.outer.outer);
		outer.outer.outer.outer.actionListener.notifyDataSetChanged();
		if (outer.outer.outer.outer.activity instanceof privacyMainAcitvity) {
			((privacyMainAcitvity)outer.outer.outer.outer.activity).refreshScanState();
		}
	}

}
