/*
 * Runs once the bottom scan animation finishes and writes directly into the package-visible
 * scanProgress field of the NewBottomScanView it was built with.
 */
package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Resets scanProgress to 0, then hides the view.
 */
class BottomScanEndListener extends AnimatorListenerAdapter {
    final NewBottomScanView scanView;

    BottomScanEndListener(NewBottomScanView view) {
        this.scanView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so a cancelled scan is reset and
        // hidden the same way as a completed one.
        this.scanView.scanProgress = 0;
        this.scanView.setVisibility(View.GONE);
    }
}
