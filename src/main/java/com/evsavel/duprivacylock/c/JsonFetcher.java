/*
 * Fetches a JSON object over HTTP GET. Both public methods append the token as one query parameter
 * and pass the path to requestJson. requestJson resolves the path through ApiEndpoints, reads the
 * whole body as UTF-8 text, and closes the stream and shuts down the client in a finally block. It
 * then parses the text. A failure at any step is logged and the caller gets null, not an
 * exception.
 */
package com.evsavel.duprivacylock.c;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.evsavel.duprivacylock.util.ApiEndpoints;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {

    /**
     * The token is joined as given, with no URL encoding. For uri "/me" and token "abc" the
     * requested path is "/me?access_token=abc".
     */
    public JSONObject getJsonWithAccessToken(String uri, String at) {
        return requestJson(uri + "?access_token=" + at);
    }

    /**
     * Works like getJsonWithAccessToken, but the parameter is named token.
     */
    public JSONObject getJsonWithToken(String uri, String token) {
        return requestJson(uri + "?token=" + token);
    }

    private JSONObject requestJson(String uri) {
        InputStream is = null;
        DefaultHttpClient httpClient = null;
        // result starts empty, so if reading fails the parse below sees "" and yields null.
        String result = "";
        JSONObject jObject = null;

        try {
            // defaultHttpClient
            httpClient = new DefaultHttpClient();
            HttpGet httpPost = new HttpGet(ApiEndpoints.resolve(uri));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the request block failed, is is still null and building the reader throws. The catch
        // below logs it, and result stays empty.
        try {
            // Bytes are decoded as UTF-8, and readLine drops line breaks,
            // so the JSON is read as one joined line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
            Log.e("JSONStr",result);
        } catch (Exception e) {
            String msg = e.getMessage();
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        // try parse the string to a JSON object
        try {
            // An empty or non-JSON body throws here. jObject then stays null, and that null is
            // what callers get.
            jObject = new JSONObject(result);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jObject;

    }
}
