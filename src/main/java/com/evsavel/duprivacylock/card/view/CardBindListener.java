/*
 * Notified by CardAdapter after each card is bound to its row.
 */
package com.evsavel.duprivacylock.card.view;

public interface CardBindListener {
    public void onCardBound(Card card);
}
