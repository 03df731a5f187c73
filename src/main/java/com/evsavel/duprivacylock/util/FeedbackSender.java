package com.evsavel.duprivacylock.util;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts user feedback to the feedback server.
 */
public class FeedbackSender {

    /**
     * Feedback endpoint; runs and tests point it at a listener on this machine.
     */
    public static String url = "https://feedback.example/feedback";

    /**
     * Sends the feedback as a form POST and throws unless the server answers 2xx.
     */
    public static void sendFeedback(Context context, String packageName, String version,
                                    String content) throws IOException {
        String body = "pkg=" + URLEncoder.encode(packageName, "UTF-8")
                + "&version=" + URLEncoder.encode(version, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("feedback rejected: HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
