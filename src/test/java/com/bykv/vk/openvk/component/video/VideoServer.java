package com.bykv.vk.openvk.component.video;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loopback HTTP server for the video tests: serves one byte array, honours "Range: bytes=a-b", records each request. */
public class VideoServer implements AutoCloseable {
    public final byte[] video;
    /** Range header of each request ("" when none). */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** When false the Range header is ignored and the whole body is sent with 200. */
    public volatile boolean rangeSupport = true;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public VideoServer(int size) throws IOException {
        video = new byte[size];
        for (int i = 0; i < size; i++) {
            video[i] = (byte) (i * 31 + 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range == null ? "" : range);
            int start = 0;
            int end = video.length - 1;
            boolean partial = rangeSupport && range != null && range.startsWith("bytes=");
            if (partial) {
                String[] p = range.substring(6).split("-", -1);
                start = Integer.parseInt(p[0]);
                if (!p[1].isEmpty()) {
                    end = Math.min(end, Integer.parseInt(p[1]));
                }
            }
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (partial) {
                ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + video.length);
            }
            int len = end - start + 1;
            ex.sendResponseHeaders(partial ? 206 : 200, len);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(video, start, len);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
