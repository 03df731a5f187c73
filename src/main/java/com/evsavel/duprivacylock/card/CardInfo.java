/*
 * Immutable description of one card slot: a key naming the card kind, its position, and a visible
 * flag that defaults to true.
 */
package com.evsavel.duprivacylock.card;

public class CardInfo implements Comparable {
    public final int position;
    public final String key;
    public final boolean visible;

    /**
     * Orders by position alone, so two infos with equal positions compare as 0 whatever their
     * keys.
     */
    public int comparePosition(CardInfo another) {
        if (position < another.position) {
            return -1;
        } else if (position > another.position) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object another) {
        return comparePosition((CardInfo) another);
    }
    public CardInfo(int position, String key) {
        this(position, key, true);
    }

    public CardInfo(int position, String key, boolean visible) {
        this.position = position;
        this.key = key;
        this.visible = visible;
    }
}
