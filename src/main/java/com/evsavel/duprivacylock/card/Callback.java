/*
 * Base hook that CardLoadTask calls once for each checked card; this version ignores every result.
 */
package com.evsavel.duprivacylock.card;

import com.evsavel.duprivacylock.card.view.Card;

class Callback {
    final CardLoadTask task;

    Callback(CardLoadTask task) {
        this.task = task;
    }

    void onCardResult(CardInfo info, Card card, boolean hasContent) {

    }
}
