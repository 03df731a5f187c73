package com.evsavel.duprivacylock.view;

import com.a.a.a_2;
import com.a.a.c;

/**
 * Resets scanProgress to 0, then hides the view, where 8 is View.GONE.
 */
class BottomScanEndListener extends c {
    final NewBottomScanView scanView;

    BottomScanEndListener(NewBottomScanView view) {
        this.scanView = view;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.scanView.scanProgress = 0;
        this.scanView.setVisibility(8);
    }
}
