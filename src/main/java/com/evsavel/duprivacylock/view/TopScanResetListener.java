package com.evsavel.duprivacylock.view;

import com.a.a.a_2;
import com.a.a.an;
import com.a.a.c;

/**
 * Clears offsetX before a() runs on the stored animator, then sets state 4.
 */
class TopScanResetListener extends c {
    final an animator;
    final NewTopScanView view;

    TopScanResetListener(NewTopScanView topScanView, an valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.view.offsetX = 0;
        this.animator.a();
        this.view.state = 4;
    }
}
