package com.ss.android.socialbase.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Loopback HTTP server for the download tests: serves one byte array, honours "Range: bytes=a-b". */
final class RangeFileServer implements AutoCloseable {
    /**
     * Group 2 may be empty, as in bytes=0-. A suffix form such as bytes=-5 does not match, so it
     * gets the whole body with 200.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    final byte[] body;
    /**
     * Range is the raw header value, so a request without one is logged with the text "null".
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private volatile int failFirst;
    private volatile long delayMs;

    RangeFileServer(byte[] body) throws IOException {
        this(body, 0);
    }

    RangeFileServer(byte[] body, int port) throws IOException {
        this.body = body;
        // Port 0 lets the system pick a free port. With no executor set, the server handles
        // requests one at a time on its own thread, so a delay also holds back the requests queued
        // behind it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The next n requests get a 503. */
    RangeFileServer failFirst(int n) {
        failFirst = n;
        return this;
    }

    /** Each response waits this long before its headers. */
    RangeFileServer delay(long ms) {
        delayMs = ms;
        return this;
    }

    String url(String path) {
        // Uses the bound port, so it is correct even when port 0 was requested.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + range);
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failFirst > 0) {
            failFirst--;
            // -1 means no response body, so a 503 carries only headers.
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        int start = 0;
        int end = body.length - 1;
        int code = 200;
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.find()) {
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                // The end is clamped to the last index. For a 10-byte body, bytes=4-20 becomes
                // 4-9, which is 6 bytes.
                end = Math.min(end, Integer.parseInt(m.group(2)));
            }
            code = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        ex.getResponseHeaders().add("ETag", "\"v1\"");
        // Without a Range header this is the whole body: 0 to length - 1.
        int length = end - start + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // HEAD still gets the status and Content-Range, but -1 means that no body follows.
        ex.sendResponseHeaders(code, head ? -1 : length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, start, length);
            }
        }
        ex.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
