/*
 * Serves a fixed byte body from the loopback interface on a pool of four threads. It logs each
 * request as "METHOD path range" before answering and replies to a single "bytes=from-to" Range
 * with 206 and a Content-Range header. A test can set responseDelayMs to hold answers open. close
 * stops the server and interrupts the pool, which cuts such waits short.
 */
package com.ss.android.socialbase.appdownloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Serves one body on 127.0.0.1 (any free port), single ranges answered 206; logs "METHOD path range". */
final class LoopbackServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Several threads let one delayed request sleep without holding up the next.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final byte[] body;
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** Wait before answering, so a test can act while a request is open. */
    volatile long responseDelayMs;

    LoopbackServer(byte[] body) throws IOException {
        this.body = body;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A missing header is logged as null, so a plain GET logs "GET /x null".
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + range);
        if (responseDelayMs > 0) {
            try {
                Thread.sleep(responseDelayMs);
            } catch (InterruptedException e) {
                exchange.close();
                return;
            }
        }
        int from = 0;
        int to = body.length - 1;
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            // Example: "bytes=0-" splits into ["0", ""] because limit -1 keeps the empty end, so a
            // 65536-byte body goes out whole as 206 with "bytes 0-65535/65536"; "bytes=100-199"
            // sends 100 bytes.
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // Length -1 means no body (HEAD); otherwise it is the inclusive span, to - from + 1.
        exchange.sendResponseHeaders(partial ? 206 : 200, head ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body, from, to - from + 1);
            }
        } catch (IOException e) {
            // the client went away (a pause)
        }
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
