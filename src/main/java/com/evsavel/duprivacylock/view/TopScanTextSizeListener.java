package com.evsavel.duprivacylock.view;

import com.a.a.an;
import com.a.a.au;

class TopScanTextSizeListener implements au {
    final NewTopScanView view;

    TopScanTextSizeListener(NewTopScanView topScanView) {
        this.view = topScanView;
    }

    @Override
    public void a(an animation) {
        int progress = ((Integer) animation.k()).intValue();
        this.view.primaryTextPaint.setTextSize((float) progress);
        // Secondary text stays 20 smaller, so 60 gives 60 and 40. Values under 20 make it zero or
        // negative.
        this.view.secondaryTextPaint.setTextSize((float) (progress - 20));
        this.view.postInvalidate();
    }
}
