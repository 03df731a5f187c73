package com.evsavel.duprivacylock.util;

/**
 * Where the app's server requests go. The URLs written in the code are the defaults; when the
 * system property "applock.server" (for example http://127.0.0.1:8080) is set, every request goes
 * to that server instead, with the URL's own path and query.
 */
public class ApiEndpoints {
    public static String server;

    public static void initEndpoints() {
        server = System.getProperty("applock.server");
    }

    /**
     * Replaces the scheme, host and port of url with server's while a server is set.
     */
    public static String resolve(String url) {
        if (server == null || server.isEmpty()) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return server + (slash < 0 ? "" : url.substring(slash));
    }
}
