package com.bytedance.sdk.component.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/** A loopback HTTP server for the network tests: records each request and answers with a fixed body. */
public class LoopbackServer implements AutoCloseable {
    /**
     * Snapshot of one request: the method, the URI as sent including any query, the exchange's own
     * header map and the fully drained body bytes.
     */
    public static final class Received {
        public final String method;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Received(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            this.uri = ex.getRequestURI().toString();
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile byte[] responseBody = "ok".getBytes();
    public volatile String contentType = "text/plain";
    /** When true the body is sent chunked, without a Content-Length. */
    public volatile boolean chunked;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole body is read before replying, so the record always holds the complete
            // payload.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The record is added before any response byte goes out, so a client that has its
            // response can already find the request in received.
            received.add(new Received(ex, out.toByteArray()));
            // Reading the field once means the length sent in the headers and the bytes written
            // come from the same array, even if a test swaps responseBody in between.
            byte[] body = responseBody;
            ex.getResponseHeaders().add("Content-Type", contentType);
            // For sendResponseHeaders, a length of 0 selects chunked transfer and a positive
            // length sets Content-Length (for "ok" that is 2), so an empty responseBody is sent
            // chunked as well.
            ex.sendResponseHeaders(200, chunked ? 0 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        // With a single-thread executor, requests are handled one after another in arrival order.
        server.setExecutor(executor);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // stop(0) closes at once without waiting for exchanges, and shutdownNow then interrupts
        // the handler thread if it is still busy.
        server.stop(0);
        executor.shutdownNow();
    }
}
