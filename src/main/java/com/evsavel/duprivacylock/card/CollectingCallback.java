/*
 * Callback that keeps every card whose content check passed, keyed by its CardInfo, in the shared
 * result map.
 */
package com.evsavel.duprivacylock.card;

import com.evsavel.duprivacylock.card.view.Card;

import java.util.Map;

class CollectingCallback extends Callback {
    private final Map results;

    CollectingCallback(CardLoadTask task, Map results) {
        super(task);
        this.results = results;
    }

    @Override
    void onCardResult(CardInfo info, Card card, boolean hasContent) {
        if (hasContent) {
            results.put(info, card);
        }
    }
}
