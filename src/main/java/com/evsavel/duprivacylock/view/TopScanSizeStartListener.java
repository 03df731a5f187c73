package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

/**
 * Writes the Integer from getAnimatedValue() into maxRadius and schedules a redraw.
 */
class TopScanSizeStartListener implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;

    TopScanSizeStartListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.maxRadius = ((Integer) animation.getAnimatedValue()).intValue();
        this.view.postInvalidate();
    }
}
