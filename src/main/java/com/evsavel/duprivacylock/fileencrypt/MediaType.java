package com.evsavel.duprivacylock.fileencrypt;

/**
 * The kind of media a screen lists. The ordinal travels in the "media" extra.
 */
public enum MediaType {
    IMAGE,
    VIDEO
}
