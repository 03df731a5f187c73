package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;

/**
 * The value from getAnimatedValue() must be an Integer or the cast throws. postInvalidate works from any thread.
 */
class BottomScanUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NewBottomScanView scanView;

    BottomScanUpdateListener(NewBottomScanView view) {
        this.scanView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.scanView.scanProgress = ((Integer) animation.getAnimatedValue()).intValue();
        this.scanView.postInvalidate();
    }
}
