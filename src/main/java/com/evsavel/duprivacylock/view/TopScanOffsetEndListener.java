package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the first sweep: state 1 slides from the first icon to the second.
 */
class TopScanOffsetEndListener extends AnimatorListenerAdapter {
    final NewTopScanView view;

    TopScanOffsetEndListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.state = 1;
    }
}
