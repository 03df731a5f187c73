/*
 * After the slide-and-fade ends, it collapses the card view's height over 400 ms and sets
 * RemoveCardListener to run when that finishes. It then hides the check mark and shows the clean
 * button again, returning the view to its look before the clean.
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.ViewAnimator2;

class SlideOutAnimatorListener extends AnimatorListenerAdapter {
	final DelayedHideRunnable outer;
	SlideOutAnimatorListener(DelayedHideRunnable outer){
		this.outer=outer;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		ViewAnimator2.collapseHeight(outer.outer.outer.card.view,
				outer.outer.outer.position, 400, new RemoveCardListener(this));
		
		outer.outer.outer.card.view.findViewById(R.id.correct_id).setVisibility(View.INVISIBLE);
		outer.outer.outer.outer.cleanButton.setVisibility(View.VISIBLE);
	}

}
