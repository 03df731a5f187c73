package com.evsavel.duprivacylock.view;

import com.a.a.an;
import com.a.a.au;

/**
 * Writes the Integer from k() into scanX and schedules a redraw.
 */
class TopScanOffsetUpdater implements au {
    final NewTopScanView view;

    TopScanOffsetUpdater(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void a(an animation) {
        this.view.scanX = ((Integer) animation.k()).intValue();
        this.view.postInvalidate();
    }
}
