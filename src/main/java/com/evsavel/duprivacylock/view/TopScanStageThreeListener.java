/*
 * Hands the NewTopScanView scan sequence from the listened animation to the stored animator and
 * moves the state field to 3, leaving offsetX and the other drawing fields as they were.
 */
package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the stored animator, then sets state 3. The override of onAnimationStart adds nothing beyond
 * super.
 */
class TopScanStageThreeListener extends AnimatorListenerAdapter {
    /**
     * Fixed at construction, so each instance links exactly one pair of animations.
     */
    final ValueAnimator animator;
    final NewTopScanView view;

    TopScanStageThreeListener(NewTopScanView topScanView, ValueAnimator valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animator.start();
        // Written after start() is called, unlike the stage two handoff, which sets state before
        // starting.
        this.view.state = 3;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
