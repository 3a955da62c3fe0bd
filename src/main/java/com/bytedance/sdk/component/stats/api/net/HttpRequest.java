/*
 * Sends one request with HttpURLConnection and reads the whole reply into an HttpResponse. Headers
 * are applied in the order they were added; once body is set the method becomes POST with a
 * fixed-length stream, and otherwise the connection's default GET is used. contentType and body
 * are protected, so subclasses or code in this package set them. The finally block disconnects the
 * connection whether execute returns or throws.
 */
package com.bytedance.sdk.component.stats.api.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request over HttpURLConnection: a GET, or a POST once a body is set. */
public class HttpRequest {
    private static final int TIMEOUT_MS = 10000;

    private String url;
    /**
     * LinkedHashMap keeps insertion order, and adding a name again replaces its value without
     * moving its position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected String contentType;
    protected byte[] body;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        // A null name or value is skipped without any error.
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /** Sends the request and reads the whole answer; throws IOException when no answer comes. */
    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (contentType != null) {
                    // This is set after the caller's headers, so it overrides any Content-Type
                    // added with addHeader.
                    connection.setRequestProperty("Content-Type", contentType);
                }
                // Declaring the exact length lets the body stream without buffering, and writing a
                // different number of bytes makes the write fail.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream, which can be null, for example when the
            // error has no body; text then stays null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    // The body is always decoded as UTF-8, whatever charset the server declares.
                    text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            Map<String, String> answerHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, so it is skipped; for
                // a repeated header only the first value in its list is kept.
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    answerHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
            return new HttpResponse(code, connection.getResponseMessage(), answerHeaders, text);
        } finally {
            connection.disconnect();
        }
    }
}
