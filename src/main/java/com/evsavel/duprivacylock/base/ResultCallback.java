/*
 * Callback that receives a password string and an integer count.
 */
package com.evsavel.duprivacylock.base;

public interface ResultCallback {
    void onResult( String password, int nCount );
}
