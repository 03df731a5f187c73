/*
 * Maps each view type to the factory class that CardAdapter instantiates for each new row.
 */
package com.evsavel.duprivacylock.card.view;

public enum CardType {
    PRIVACY(CardItemFactory.class),
    DEFAULT(DefaultCardFactory.class),
    AD(NullCardFactory.class);

    Class implClass;
    CardType(Class implClass) {
        this.implClass = implClass;
    }

    public CardViewFactory newFactory() {
        try {
            // Reflection needs an accessible no-argument constructor; on InstantiationException or
            // IllegalAccessException, null is returned.
            return (CardViewFactory) implClass.newInstance();
        } catch (InstantiationException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
        return null;
    }
}
