/*
 * Comparable wrapper that orders by its CardInfo position; info must be set before sorting, else a
 * NullPointerException is thrown.
 */
package com.evsavel.duprivacylock.card;

public class PositionedCard implements Comparable {

    public CardInfo info;

    public int compareInfo(PositionedCard another) {
        return info.comparePosition(another.info);
    }

    @Override
    public int compareTo(Object another) {
        return compareInfo((PositionedCard) another);
    }
}
