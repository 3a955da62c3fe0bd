package com.bytedance.sdk.component.cache.disk.lru;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered reader that splits an InputStream into lines by scanning raw bytes for '\n'. Only the
 * FileUtils.UTF_8 charset is accepted, and end of input is reported as EOFException rather than
 * null.
 */
public class LineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;

    /*
     * Buffered data is stored in {@code buf}. As long as no exception occurs, 0 <= pos <= end
     * and the data in the range [pos, end) is buffered for reading. At end of input, if there is
     * an unterminated line, we set end == -1, otherwise end == pos. If the underlying
     * {@code InputStream} throws an {@code IOException}, end may remain as either pos or -1.
     */
    private byte[] buf;
    private int pos;
    private int end;

    /**
     * Equivalent to {@code LineReader(in, 8192, charset)}.
     */
    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    /**
     * Creates a new LineReader with the specified capacity and charset.
     *
     * @param in          the input stream to wrap
     * @param capacity    the capacity of the buffer
     * @param charset     the charset used to decode data
     * @throws NullPointerException     if {@code in} or {@code charset} is null
     * @throws IllegalArgumentException if {@code capacity} is negative
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{2166, 21, 23, 6, 23, 21, 31, 2, 15, 86, 74, 75, 86, 70}));
        }
        if (!charset.equals(FileUtils.UTF_8)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{15462, 51, 8, 21, 19, 22, 22, 9, 20, 18, 3, 2, 70, 3, 8, 5, 9, 2, 15, 8, 1}));
        }
        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying {@code InputStream}.
     */
    @Override
    public void close() throws IOException {
        // Locking on the stream serializes close with readLine. A null buf marks the reader
        // closed, so repeated calls close the stream only once.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * @throws EOFException for the end of source stream.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException(decrypt_string.decrypt(new int[]{12106, 6, 35, 36, 47, 24, 47, 43, 46, 47, 56, 106, 35, 57, 106, 41, 38, 37, 57, 47, 46}));
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int newPos = i + 1;
                    // A '\r' is stripped only when it directly precedes the '\n' in this buffer.
                    // For example, bytes "ab\r\n" give "ab".
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = newPos;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        // Skips an empty write when '\n' is the first byte of the new fill.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * True only after input ended or failed while a line was partly read. A clean end leaves end
     * == pos and returns false.
     */
    public boolean isEof() {
        return end == -1;
    }

    private void fillBuffer() throws IOException {
        // Each refill overwrites the whole buffer from index 0, which is why pending bytes must be
        // copied out first.
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
