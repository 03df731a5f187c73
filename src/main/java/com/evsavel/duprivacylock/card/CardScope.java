/*
 * Single scope whose code string goes into card analytics reports.
 */
package com.evsavel.duprivacylock.card;

public enum CardScope {
    DIAGNOSTIC("dgs");

    private final String code;

    private CardScope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
