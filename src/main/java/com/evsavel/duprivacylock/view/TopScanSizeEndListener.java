package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the scan: state 7 fills the view with the result and the listener hears that it is shown.
 */
class TopScanSizeEndListener extends AnimatorListenerAdapter {
    final NewTopScanView view;

    TopScanSizeEndListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.state = 7;
        this.view.postInvalidate();
        this.view.listener.onGenericError();
    }
}
