/*
 * Ends one scan stage of NewTopScanView and begins the next from the stored animator, moving the
 * view into state 2 with its horizontal offset cleared.
 */
package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears offsetX and sets state 2 before the stored animator starts.
 */
class TopScanStageTwoListener extends AnimatorListenerAdapter {
    final ValueAnimator animator;
    final NewTopScanView view;

    TopScanStageTwoListener(NewTopScanView topScanView, ValueAnimator valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Both fields are written before start(), so the next animator begins with offsetX at 0
        // and state already 2.
        this.view.offsetX = 0;
        this.view.state = 2;
        this.animator.start();
    }
}
