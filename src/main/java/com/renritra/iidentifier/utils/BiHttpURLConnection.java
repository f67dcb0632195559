/*
 * Small blocking HTTP helper; call it off the main thread, since Android forbids network access
 * there. get() and post() share request(), which sends a UTF-8 JSON body only when one is given
 * and returns the response body as UTF-8 text.
 */
package com.renritra.iidentifier.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Plain HTTP GET and JSON POST returning the response body; a bad URL or an error status throws.
 */
public class BiHttpURLConnection {

    public static String get(String url) throws IOException {
        return request(url, null);
    }

    public static String post(String url, JSONObject body) throws IOException {
        // body must not be null, because its text is sent as the POST payload.
        return request(url, body.toString());
    }

    private static String request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds with an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status of 400 or above throws, so callers never receive error pages as bodies.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Disconnect runs on every path, including the throws above.
            conn.disconnect();
        }
    }
}
