/*
 * Makes one blocking GET per call. Options become request headers, the status and the first value
 * of each header are read, and the body is buffered into a byte array only on 200. The result also
 * carries the elapsed milliseconds under "duration" in its extra map.
 */
package com.bytedance.sdk.component.imageloader;

import com.bytedance.sdk.component.imageloader.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Downloads image bytes over HttpURLConnection. */
public class HttpClient {
    /**
     * The same limit applies to connecting and to reading, so either phase can stall for up to 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Fetches the URL; a status other than 200 comes back with the error text as message. */
    public HttpResponse call(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.getOptions() != null) {
                for (Map.Entry<String, String> option : request.getOptions().entrySet()) {
                    connection.setRequestProperty(option.getKey(), option.getValue());
                }
            }
            // The start time is taken before getResponseCode, so duration spans connecting,
            // waiting for the status and reading the body.
            long start = System.currentTimeMillis();
            int code = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is skipped. For a repeated header
                // only the first value is kept.
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            Object body = null;
            // Any other code, even 204 or 206, leaves the body null.
            if (code == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    body = bytes.toByteArray();
                }
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("duration", System.currentTimeMillis() - start);
            return new HttpResponse(code, connection.getResponseMessage(), body, headers, extra);
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
