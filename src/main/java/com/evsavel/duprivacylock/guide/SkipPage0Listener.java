/*
 * Click handler for the first guide page's skip button.
 */
package com.evsavel.duprivacylock.guide;

import android.view.View;
import android.view.View.OnClickListener;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;

class SkipPage0Listener implements OnClickListener {

    final GuideActivityNew activity;
    
    SkipPage0Listener(GuideActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("welcome_page", "wpscmsc", 1);
        // Logs a skip event and then takes the same finishGuide path as the start button, so
        // skipping ends the guide at once.
        this.activity.finishGuide();
    }

}
