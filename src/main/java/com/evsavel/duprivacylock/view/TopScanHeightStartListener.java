package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

/**
 * Redraws the result circle on every frame of the pause before the fill grows.
 */
class TopScanHeightStartListener implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;

    TopScanHeightStartListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.postInvalidate();
    }
}
