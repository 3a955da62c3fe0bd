package com.ss.android.socialbase.appdownloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Serves one body at /file on 127.0.0.1 (any free port), with single-range requests answered 206. */
final class LoopbackServer implements AutoCloseable {

    private final HttpServer server;
    private final byte[] body;
    final AtomicInteger requests = new AtomicInteger();
    /** Pause after each 8 KiB written, so a test can act while a download runs. */
    volatile int chunkDelayMs;

    LoopbackServer(byte[] body) throws IOException {
        this.body = body;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
    }

    private void serve(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int from = 0;
        int to = body.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int length = to - from + 1;
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(partial ? 206 : 200, head ? -1 : length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at <= to; at += 8192) {
                    out.write(body, at, Math.min(8192, to + 1 - at));
                    out.flush();
                    if (chunkDelayMs > 0) {
                        try {
                            Thread.sleep(chunkDelayMs);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away (a pause or cancel)
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }
}
