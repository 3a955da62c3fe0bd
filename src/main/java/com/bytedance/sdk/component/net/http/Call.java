/*
 * Each Chain holds the index of the next interceptor, so proceed walks options.interceptors one at
 * a time and, past the last, calls send to open the connection and build the Response. An
 * interceptor may pass on a different request, and send uses whichever request reaches the end.
 * cancel and send share the volatile canceled flag and connection field across threads. The
 * Response keeps the connection's open stream for the caller to read.
 */
package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.CacheControl;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.request.MediaType;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP exchange for a Request under a client's RequestOptions: the options' interceptors run
 * in the order they were added, then the request goes out over HttpURLConnection with the options'
 * timeouts. execute() blocks; enqueue() runs the same on the SDK's shared pool and reports through
 * the callback.
 */
public class Call {
    private final RequestOptions options;
    private final Request request;
    /**
     * This is written by cancel on any thread and read by send before it connects.
     */
    private volatile boolean canceled;
    /**
     * This holds the connection opened by the latest send, so cancel can disconnect it.
     */
    private volatile HttpURLConnection connection;

    public Call(RequestOptions options, Request request) {
        this.options = options;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    /**
     * The call runs on the calling thread, and each execute goes through the whole chain again and
     * opens a new connection.
     */
    public Response execute() throws IOException {
        return new Chain(0, request).proceed(request);
    }

    public void enqueue(final Callback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                    return;
                } catch (RuntimeException e) {
                    callback.onFailure(Call.this, new IOException(e));
                    return;
                }
                try {
                    // An IOException thrown by onResponse itself also goes to onFailure, so the
                    // callback can see onResponse and then onFailure for one call.
                    callback.onResponse(Call.this, response);
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                }
            }
        });
    }

    /**
     * A connection already stored is disconnected, which makes blocked reads or writes on it fail.
     * A send that has not yet reached its check throws "Canceled" instead.
     */
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Each proceed makes a new Chain one step further on, so an interceptor that calls proceed
     * twice runs the rest of the chain twice.
     */
    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) throws IOException {
            List<Interceptor> interceptors = options.interceptors;
            if (interceptors != null && index < interceptors.size()) {
                // With two interceptors, Chain(0) runs interceptor 0 with Chain(1), which runs
                // interceptor 1 with Chain(2), which finds index 2 past the end and sends.
                return interceptors.get(index).intercept(new Chain(index + 1, next));
            }
            return send(next);
        }
    }

    /**
     * A null unit means the value is already in milliseconds. Negative values become 0, which
     * HttpURLConnection takes as no timeout instead of rejecting them, and values above
     * Integer.MAX_VALUE are capped; for example, 3 minutes gives 180000.
     */
    private static int millis(long value, TimeUnit unit) {
        long ms = unit == null ? value : unit.toMillis(value);
        return (int) Math.min(Math.max(ms, 0), Integer.MAX_VALUE);
    }

    private Response send(Request req) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        // Taken before connecting, so the span up to receivedAt covers connecting, writing the
        // body and waiting for the status.
        long sentAt = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) req.url().url().openConnection();
        // The connection is stored before any network step, so cancel can disconnect it while it
        // connects or waits.
        connection = conn;
        conn.setConnectTimeout(millis(options.connectTimeout, options.connectTimeoutUnit));
        conn.setReadTimeout(millis(options.readTimeout, options.readTimeoutUnit));
        conn.setInstanceFollowRedirects(true);
        String method = req.method() == null ? "GET" : req.method();
        conn.setRequestMethod(method);
        CacheControl cacheControl = req.cacheControl();
        // A no-cache cache control turns off HttpURLConnection's response cache for this request;
        // with no cache control, the cache may be used.
        conn.setUseCaches(cacheControl == null || !cacheControl.noCache());
        Map<String, List<String>> headers = req.headers();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Null names or value lists are skipped. Each value is added as its own header
                // line, so repeated values are kept.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    conn.addRequestProperty(entry.getKey(), value);
                }
            }
        }
        RequestBody body = req.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            // A Content-Type header already set on the request takes precedence over the body's
            // media type.
            if (contentType != null && conn.getRequestProperty("Content-Type") == null) {
                conn.setRequestProperty("Content-Type", contentType.toString());
            }
            byte[] bytes = body.bytes();
            conn.setDoOutput(true);
            // The body is streamed with its exact byte count as the length and written in full,
            // and the stream is closed before the status is read.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        // This sends the request if it has not been sent yet and waits for the status line.
        int code = conn.getResponseCode();
        long receivedAt = System.currentTimeMillis();
        List<String> namesAndValues = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue; // the status line
            }
            // Headers are flattened as name, value, name, value, with one pair for each value.
            for (String value : entry.getValue()) {
                namesAndValues.add(entry.getKey());
                namesAndValues.add(value);
            }
        }
        // Statuses of 400 and above carry their body on the error stream, because getInputStream
        // throws for them. That stream may be null, which ResponseBody turns into an empty stream.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String type = conn.getContentType();
        ResponseBody responseBody = new ResponseBody(type == null ? null : MediaType.parse(type),
                conn.getContentLengthLong(), in);
        return new Response(req, code, conn.getResponseMessage(),
                new Headers(namesAndValues.toArray(new String[0])), responseBody, sentAt, receivedAt);
    }
}
