/*
 * Empty package-private class with no fields or methods.
 */
package com.evsavel.duprivacylock.card;

class CardPlaceholder {
}
