package com.evsavel.duprivacylock.view;

import com.a.a.an;
import com.a.a.au;

class TopScanScaleListener implements au {
    final NewTopScanView view;


    TopScanScaleListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void a(an animation) {
        // The value must be a Float, and 0.5 gives 100. Unlike the other listeners, this one does
        // not call postInvalidate.
        this.view.offset = ((Float) animation.k()).floatValue() * 200.0f;
    }
}
