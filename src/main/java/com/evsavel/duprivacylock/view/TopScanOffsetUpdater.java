package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

/**
 * Writes the Integer from getAnimatedValue() into scanX and schedules a redraw.
 */
class TopScanOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;

    TopScanOffsetUpdater(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.scanX = ((Integer) animation.getAnimatedValue()).intValue();
        this.view.postInvalidate();
    }
}
