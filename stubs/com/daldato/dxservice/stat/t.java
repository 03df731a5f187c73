// Stand-in for the maker's statistics-service SDK (com.daldato.dxservice.stat.t):
// it lets the app start it and reports nothing.
package com.daldato.dxservice.stat;

import android.content.Context;

public class t {

    private static t instance;

    public static synchronized t a(Context context) {
        if (instance == null) {
            instance = new t();
        }
        return instance;
    }

    /** Starts the service; the stand-in has nothing to start. */
    public void a() {
    }

    /** Turns reporting on or off for the packages matching pkgPattern; the stand-in reports nothing. */
    public void a(boolean enabled, String pkgPattern) {
    }
}
