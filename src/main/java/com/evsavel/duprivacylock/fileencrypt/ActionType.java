package com.evsavel.duprivacylock.fileencrypt;

/**
 * What a media screen does with the items: hide them (ENCRYPT, the default) or show the hidden
 * ones (DECRYPT). The ordinal travels in the "action" extra.
 */
public enum ActionType {
    ENCRYPT,
    DECRYPT
}
