/*
 * Wraps the connection's stream, and a null stream becomes an empty one so reads return nothing
 * instead of failing. bytes() and string() drain the stream and close it, so after either one the
 * body cannot be read again. byteStream() hands the caller that same stream to read and close.
 * Errors from closing are dropped.
 */
package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.request.MediaType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The body of an HTTP response, read once: as a stream, as bytes or as text (in the charset of
 * its content type, else UTF-8). contentLength() is -1 when the server gave none.
 */
public class ResponseBody implements Closeable {
    private final MediaType contentType;
    private final long contentLength;
    private final InputStream stream;

    public ResponseBody(MediaType contentType, long contentLength, InputStream stream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.stream = stream == null ? new ByteArrayInputStream(new byte[0]) : stream;
    }

    public MediaType contentType() {
        return contentType;
    }

    public long contentLength() {
        return contentLength;
    }

    public InputStream byteStream() {
        return stream;
    }

    /**
     * Reads in 8 KB chunks until the end of the stream, whatever contentLength says, and closes
     * the stream even when a read throws.
     */
    public byte[] bytes() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    public String string() throws IOException {
        Charset charset = contentType == null ? null : contentType.charset();
        // Decoding starts only after all bytes are read, so a multi-byte character split across
        // chunks is still decoded whole.
        return new String(bytes(), charset == null ? Charset.forName("UTF-8") : charset);
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
