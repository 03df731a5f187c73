// Stand-in for the maker's statistics-config SDK: takes the config and fetches nothing.
package com.daldato.b.c;

public class c_2 {

    public static void a(g_2 config) {
    }
}
