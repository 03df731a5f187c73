package com.evsavel.duprivacylock.view;

import com.a.a.an;
import com.a.a.au;

/**
 * Writes the Integer from k() into offsetX and schedules a redraw.
 */
class TopScanSizeUpdater implements au {
    final NewTopScanView view;

    TopScanSizeUpdater(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void a(an animation) {
        this.view.offsetX = ((Integer) animation.k()).intValue();
        this.view.postInvalidate();
    }
}
