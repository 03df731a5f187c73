package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Starts the stored animator, which grows the fill.
 */
class TopScanHeightEndListener extends AnimatorListenerAdapter {
    final ValueAnimator animator;
    final NewTopScanView view;

    TopScanHeightEndListener(NewTopScanView topScanView, ValueAnimator valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.animator.start();
    }
}
