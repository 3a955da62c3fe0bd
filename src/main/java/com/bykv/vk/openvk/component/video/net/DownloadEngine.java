/*
 * One shared instance holds a Downloader that opens an HttpURLConnection for each request, sends
 * it as HEAD or GET with the request's headers, and wraps the connection in a response. The
 * response reads the status code, message and headers when it is built, opens the body stream only
 * when first asked, and on close shuts that stream and disconnects.
 */
package com.bykv.vk.openvk.component.video.net;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The proxy layer's HTTP downloader, over HttpURLConnection (redirects followed, no cache).
 */
public class DownloadEngine {

    /**
     * Created eagerly, so getInstance always returns this same object and its single downloader.
     */
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    private final Downloader downloader = new Downloader() {
        @Override
        public HttpResponse execute(HttpRequest request) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            // A stalled connect or a read that waits longer than 10 seconds fails with
            // SocketTimeoutException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // Type 4 selects HEAD; every other type, including 0, is sent as GET.
            conn.setRequestMethod(request.type == 4 ? "HEAD" : "GET");
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try {
                // Building the response sends the request and reads the status, so if that throws
                // the connection is disconnected before the exception is passed on.
                return new UrlConnectionResponse(request, conn);
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
        }
    };

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    private static final class UrlConnectionResponse extends HttpResponse {
        private final HttpRequest request;
        private final HttpURLConnection conn;
        private final int code;
        private final String message;
        private final List<ProxyPlaylist.HeaderField> headers = new ArrayList<>();
        private InputStream body;

        UrlConnectionResponse(HttpRequest request, HttpURLConnection conn) throws IOException {
            this.request = request;
            this.conn = conn;
            this.code = conn.getResponseCode();
            this.message = conn.getResponseMessage();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, so skipping it keeps
                // only named headers.
                if (field.getKey() == null) {
                    continue;
                }
                // A header with several values becomes one HeaderField per value.
                for (String value : field.getValue()) {
                    headers.add(new ProxyPlaylist.HeaderField(field.getKey(), value));
                }
            }
        }

        @Override
        public HttpRequest getRequest() {
            return request;
        }

        @Override
        public String getUrl() {
            return conn.getURL().toString();
        }

        @Override
        public String getProtocol() {
            // Header field 0 is the status line, so "HTTP/1.1 200 OK" gives "http/1.1"; a missing
            // line or one without a space falls back to "http/1.1".
            String status = conn.getHeaderField(0);
            return status != null && status.indexOf(' ') > 0 ? status.substring(0, status.indexOf(' ')).toLowerCase() : "http/1.1";
        }

        @Override
        public int getStatusCode() {
            return code;
        }

        @Override
        public String getStatusText() {
            return message == null ? "" : message;
        }

        @Override
        public List<ProxyPlaylist.HeaderField> getHeaders() {
            return Collections.unmodifiableList(headers);
        }

        @Override
        public synchronized InputStream getBodyStream() {
            if (body == null) {
                try {
                    // Codes of 400 and up use the error stream because getInputStream throws for
                    // them; a 404, for example, reads the error body, which may be null.
                    body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                } catch (IOException e) {
                    // The field stays null here, so a later call tries to open the stream again.
                    return null;
                }
            }
            return body;
        }

        @Override
        public void close() {
            try {
                // This may open the body stream only to close it.
                InputStream in = getBodyStream();
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            } finally {
                // Runs even when closing the body fails, so the connection is always released.
                conn.disconnect();
            }
        }
    }
}
