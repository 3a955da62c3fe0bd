/*
 * Makes plain HTTP calls. post builds a URL-encoded form body and passes it to send, which POSTs
 * the bytes and returns the answer text only for status 200. report makes a GET request and only
 * tells whether the status was 2xx. Both paths use the same 10-second connect and read timeouts,
 * and both disconnect the connection when they finish.
 */
package com.xiaomi.onetrack.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plain HTTP calls of the analytics: form posts to its servers and GETs of ad-monitor URLs.
 */
public final class HttpUtil {
    static final int TIMEOUT_MS = 10000;

    private HttpUtil() {
    }

    /** POSTs the parameters as a form (sorted when sort is set) and returns the answer body. */
    public static String post(String url, Map<String, String> params, boolean sort) throws IOException {
        // With sort set, keys go in natural string order, so {b=2, a=1} is sent as a=1&b=2.
        // Otherwise the map's own iteration order is kept.
        Map<String, String> ordered = sort ? new TreeMap<>(params) : params;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : ordered.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty, so a null for key gives "key=".
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return send(url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
    }

    public static String request(String url, Map<String, String> params, boolean sort) throws IOException {
        return post(url, params, sort);
    }

    /** GETs a monitor URL; true when the server answers 2xx. */
    public static boolean report(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request, which uses the default GET method.
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String send(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            // Only exactly 200 counts as success. Any other status, 204 included, throws an
            // IOException carrying the code and the URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                // The body is collected in 4 KB chunks and decoded as UTF-8 all at once, so a
                // multibyte character split across two chunks still decodes correctly.
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
