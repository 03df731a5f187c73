package com.evsavel.duprivacylock.list;

/**
 * Matches the first letter of a name against a fast-scroll section letter.
 */
class LetterMatcher {
    static boolean matches(String first, String section) {
        return first.equalsIgnoreCase(section);
    }
}
