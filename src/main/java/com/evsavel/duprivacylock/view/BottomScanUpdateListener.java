package com.evsavel.duprivacylock.view;

import com.a.a.an;
import com.a.a.au;

/**
 * The value from k() must be an Integer or the cast throws. postInvalidate works from any thread.
 */
class BottomScanUpdateListener implements au {
    final NewBottomScanView scanView;

    BottomScanUpdateListener(NewBottomScanView view) {
        this.scanView = view;
    }

    @Override
    public void a(an animation) {
        this.scanView.scanProgress = ((Integer) animation.k()).intValue();
        this.scanView.postInvalidate();
    }
}
