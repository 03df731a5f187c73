package com.evsavel.duprivacylock.view;

import com.a.a.a_2;
import com.a.a.an;
import com.a.a.c;

/**
 * Calls a() on the stored animator, then sets state 5. The override of a() adds nothing beyond
 * super.
 */
class TopScanStageFiveListener extends c {
    final an animator;
    final NewTopScanView view;

    TopScanStageFiveListener(NewTopScanView topScanView, an valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.animator.a();
        this.view.state = 5;
    }

    @Override
    public void a(a_2 animation) {
        super.a(animation);
    }
}
