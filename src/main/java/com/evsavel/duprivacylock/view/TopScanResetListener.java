/*
 * Links two animators in the NewTopScanView scan sequence: when the listened animation ends,
 * control passes to the stored animator and the view's state field moves on to 4.
 */
package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears offsetX before the stored animator starts, then sets state 4.
 */
class TopScanResetListener extends AnimatorListenerAdapter {
    final ValueAnimator animator;
    final NewTopScanView view;

    TopScanResetListener(NewTopScanView topScanView, ValueAnimator valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Zeroed first so the next stage starts from no horizontal offset rather than from where
        // this stage left it.
        this.view.offsetX = 0;
        this.animator.start();
        this.view.state = 4;
    }
}
