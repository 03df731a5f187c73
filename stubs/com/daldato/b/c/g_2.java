// Stand-in for the maker's statistics-config SDK: the config bean (a = context, b = debug,
// e = product tag, f = config URL).
package com.daldato.b.c;

import android.content.Context;

public class g_2 {
    public Context a;
    public boolean b;
    public String e;
    public String f;
}
