/*
 * Runs an HTTP server on a free loopback port that records each request as an Exchange and answers
 * with the request's own body. The handler runs on the server's threads while a test reads
 * exchanges and queues statuses on its own thread, hence the copy-on-write list and the lock on
 * statuses. A test builds it, may queue statuses, points a client at url(path), then checks
 * exchanges and closes it.
 */
package com.valtevio;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test stand-in for the game's server on loopback: it records each request and answers with what the
 * request sent (its body), with status 200 unless a test queues other statuses.
 */
public class GameServer implements AutoCloseable {
    /**
     * One recorded request: method, URI path without its query string, request headers, and body
     * decoded as UTF-8.
     */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Exchange(String method, String path, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /**
         * Matches the name case-insensitively and returns only the first value, or null when no
         * key matches; null keys are skipped so equalsIgnoreCase is never called on null.
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    /**
     * Guarded by synchronizing on itself, because the handler thread polls it while the test
     * thread adds to it.
     */
    private final Deque<Integer> statuses = new ArrayDeque<>();
    public final List<Exchange> exchanges = new CopyOnWriteArrayList<>();

    public GameServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toString(StandardCharsets.UTF_8);
            }
            // Recorded before the response is sent, so once a client has its answer the exchange
            // is already in the list.
            exchanges.add(new Exchange(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders(), body));
            int status;
            synchronized (statuses) {
                // Statuses are used first in, first out: after queueStatuses(500, 503) the answers
                // are 500, then 503, then 200 for every later request.
                status = statuses.isEmpty() ? 200 : statuses.poll();
            }
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The next answers' statuses, in order; later answers are 200. */
    public void queueStatuses(int... codes) {
        synchronized (statuses) {
            for (int code : codes) {
                statuses.add(code);
            }
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Delay 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
