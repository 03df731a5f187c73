/*
 * Click handler for the card's button: opens the break-in record screen first, then logs an
 * analytics click event through the application instance.
 */
package com.evsavel.duprivacylock.card.view;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;

class BreakInActionListener implements View.OnClickListener {
    final BreakInCard owner;
    final int position;

    BreakInActionListener(BreakInCard owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.openRecords(position);
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "betcck", 1);
    }
}
