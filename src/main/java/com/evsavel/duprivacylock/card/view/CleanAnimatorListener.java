/*
 * Listener for the browser card's repeating slide animation. When the slide starts, it shows the
 * moving bar and deletes all bookmarks. After all repeats end, it hides the slide area, shows the
 * check mark, and posts DelayedHideRunnable.
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.Animator;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;

class CleanAnimatorListener implements  Animator.AnimatorListener{

	final CleanClickListener outer;
	CleanAnimatorListener(CleanClickListener outer){
		this.outer=outer;
	}
	@Override
	public void onAnimationStart(Animator animation) {
	
		outer.outer.moveButton.setVisibility(View.VISIBLE);
		// Bookmarks are deleted when the animation starts, so they are gone before any of the
		// visual steps finish.
		BookmarkManager.getInstance(outer.outer.appContext).deleteAllBookmarks();
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		outer.outer.slideView.setVisibility(View.GONE);
		outer.card.view.findViewById(R.id.correct_id).setVisibility(View.VISIBLE);
		
		// The one-second delay keeps the check mark on screen before the card slides away.
		outer.card.view.postDelayed(new DelayedHideRunnable(this), 1000);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
}
