package com.evsavel.duprivacylock.util;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Turns a URL into a stable file name (the MD5 of the URL), for the theme file cache.
 */
public class UrlHasher {
    private static final UrlHasher instance = new UrlHasher();
    private final Md5FileNameGenerator generator = new Md5FileNameGenerator();

    public static UrlHasher getInstance() {
        return instance;
    }

    public String hash(String url) {
        return generator.generate(url);
    }
}
