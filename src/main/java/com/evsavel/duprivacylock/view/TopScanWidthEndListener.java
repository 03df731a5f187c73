package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Ends the slide to the result text: state 6 shows the result circle, the stored animator starts
 * and the listener hears that the scan stages are over.
 */
class TopScanWidthEndListener extends AnimatorListenerAdapter {
    final ValueAnimator animator;
    final NewTopScanView view;

    TopScanWidthEndListener(NewTopScanView topScanView, ValueAnimator valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.offsetX = 0;
        this.view.state = 6;
        this.animator.start();
        this.view.listener.onIoError();
    }
}
