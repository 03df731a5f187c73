/*
 * Callbacks that CardLoadTask makes on the UI thread: once at start, once per checked card, and
 * once with the ordered list.
 */
package com.evsavel.duprivacylock.card;

import com.evsavel.duprivacylock.card.view.Card;

import java.util.List;

public interface CardListener {
    public void onLoadStart();
    public void onCardLoaded(int order, int total, Card card);
    public void onLoadFinished(List visibleCards);
}
