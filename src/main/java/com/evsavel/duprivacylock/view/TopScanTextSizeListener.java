/*
 * Drives both text paints of NewTopScanView from one animated Integer, keeping the secondary text
 * 20 units smaller than the primary, then schedules a redraw.
 */
package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

class TopScanTextSizeListener implements ValueAnimator.AnimatorUpdateListener {
    final NewTopScanView view;

    TopScanTextSizeListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = ((Integer) animation.getAnimatedValue()).intValue();
        this.view.primaryTextPaint.setTextSize((float) progress);
        // An animated value of 60, for example, gives a primary size of 60 and a secondary size of
        // 40.
        this.view.secondaryTextPaint.setTextSize((float) (progress - 20));
        this.view.postInvalidate();
    }
}
