/*
 * Callback that keeps one randomly drawn card per CardGroup once every remaining member has been
 * checked; ungrouped cards with content are kept directly.
 */
package com.evsavel.duprivacylock.card;

import com.evsavel.duprivacylock.card.view.Card;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class RandomCallback extends Callback {
    final HashMap cardGroups;
    final Random random;
    final Map results;

    RandomCallback(CardLoadTask task, HashMap cardGroups, Random random, Map results) {
        super(task);
        this.cardGroups = cardGroups;
        this.random = random;
        this.results = results;
    }

    @Override
    void onCardResult(CardInfo card, Card cardObj, boolean hasContent) {
        // Example: group [A, B]; A has content, so shown is 1 of 2; B has none and is removed,
        // leaving [A] with shown 1 of 1, so A is drawn.
        CardGroup group = (CardGroup) cardGroups.get(card);
        if (group != null) {
            if (hasContent) {
                group.markShown(card);
            } else {
                group.removeCard(card);
            }
            if (group.isComplete()) {
                CardInfo drawnCard = group.pickRandom(random);
                results.put(drawnCard, task.loader.cardsByItem.get(drawnCard));
            }
        } else if (hasContent) {
            results.put(card, cardObj);
        }
    }
}
