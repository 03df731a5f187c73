/*
 * Row click handler: reports the click through the card's event listener first, then opens the
 * break-in records.
 */
package com.evsavel.duprivacylock.card.view;

import android.view.View;

class BreakInClickListener implements View.OnClickListener {
    final BreakInCard owner;
    final int position;

    BreakInClickListener(BreakInCard owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.getListener().onClicked(owner.scope, position);
        owner.openRecords(position);
    }
}
