/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.evsavel.duprivacylock;

public final class UnusedStub {
}
