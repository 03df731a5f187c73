/*
 * Maps the animated Float fraction onto the view's offset field, but schedules no redraw itself.
 */
package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

class TopScanScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;


    TopScanScaleListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A fraction of 0.5, for example, gives 0.5 * 200 = 100; a non-Float animated value makes
        // the cast throw.
        this.view.offset = ((Float) animation.getAnimatedValue()).floatValue() * 200.0f;
    }
}
