package com.evsavel.duprivacylock.view;

import com.a.a.a_2;
import com.a.a.an;
import com.a.a.c;

/**
 * Clears offsetX and sets state 2 before a() runs on the stored animator.
 */
class TopScanStageTwoListener extends c {
    final an animator;
    final NewTopScanView view;

    TopScanStageTwoListener(NewTopScanView topScanView, an valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.view.offsetX = 0;
        this.view.state = 2;
        this.animator.a();
    }
}
