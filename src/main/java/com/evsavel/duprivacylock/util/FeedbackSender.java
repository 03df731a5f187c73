package com.evsavel.duprivacylock.util;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts user feedback to the feedback server (through HttpHelper, so the "applock.server" setting
 * points it at this machine).
 */
public class FeedbackSender {

    public static String url = "https://feedback.example/feedback";

    /**
     * Sends the feedback as a form POST and throws unless the server answers 200 OK.
     */
    public static void sendFeedback(Context context, String packageName, String version,
                                    String content) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("pkg", packageName);
        params.put("version", version);
        params.put("content", content);
        if (HttpHelper.post(url, params) == null) {
            throw new IOException("feedback rejected");
        }
    }
}
