package com.evsavel.duprivacylock.view;

import com.a.a.a_2;
import com.a.a.an;
import com.a.a.c;

/**
 * Calls a() on the stored animator, then sets state 3. The override of a() adds nothing beyond
 * super.
 */
class TopScanStageThreeListener extends c {
    final an animator;
    final NewTopScanView view;

    TopScanStageThreeListener(NewTopScanView topScanView, an valueAnimator) {
        this.view = topScanView;
        this.animator = valueAnimator;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.animator.a();
        this.view.state = 3;
    }

    @Override
    public void a(a_2 animation) {
        super.a(animation);
    }
}
