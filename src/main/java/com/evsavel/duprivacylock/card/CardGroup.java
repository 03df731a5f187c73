package com.evsavel.duprivacylock.card;

import java.util.List;
import java.util.Random;

/**
 * Randomly select n objects from n..m objects
 * n = number of groups (the selection result)
 * m = total number of objects
 */
class CardGroup {
    final CardLoadTask task;
    private final List cards;
    private int shownCount;

    CardGroup(CardLoadTask task, List cards) {
        this.task = task;
        this.cards = cards;
    }

    void addCard(CardInfo card) {
        cards.add(card);
    }

    /**
     * Only counts calls; the card is not recorded.
     */
    void markShown(CardInfo card) {
        shownCount++;
    }

    /**
     * True only when every remaining card has been marked. An empty group never completes, so a
     * group with no records adds nothing.
     */
    boolean isComplete() {
        return !cards.isEmpty() && shownCount == cards.size();
    }

    CardInfo pickRandom(Random r) {
        // Index falls in 0..size-1. Call this only on a non-empty group, which isComplete ensures.
        return (CardInfo) cards.get(r.nextInt(cards.size()));
    }

    void removeCard(CardInfo card) {
        cards.remove(card);
    }
}
