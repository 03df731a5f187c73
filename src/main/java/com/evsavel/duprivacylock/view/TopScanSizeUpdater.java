package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

/**
 * Writes the Integer from getAnimatedValue() into offsetX and schedules a redraw.
 */
class TopScanSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;

    TopScanSizeUpdater(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.offsetX = ((Integer) animation.getAnimatedValue()).intValue();
        this.view.postInvalidate();
    }
}
