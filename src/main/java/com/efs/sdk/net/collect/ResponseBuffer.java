/*
 * Pairs a collector listener and a URL with an optional byte buffer and response callback;
 * hasBuffer reports whether the buffer was set and checkBuffer throws IllegalStateException when
 * it was not, so callers can enforce that precondition before reading.
 */
package com.efs.sdk.net.collect;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;

public final class ResponseBuffer {
    public ByteArrayOutputStream buffer;
    public ResponseCallback callback;
    public final NetCollectorListener collector;
    private final String url;

    public ResponseBuffer(NetCollectorListener collector, String url) {
        this.collector = collector;
        this.url = url;
    }

    public final boolean hasBuffer() {
        return this.buffer != null;
    }

    public final void checkBuffer() {
        if (!hasBuffer()) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{50366, 240, 209, 158, 220, 209, 218, 199, 158, 216, 209, 203, 208, 218, 133, 158, 214, 223, 205, 158, 221, 204, 219, 223, 202, 219, 252, 209, 218, 199, 237, 215, 208, 213, 158, 220, 219, 219, 208, 158, 221, 223, 210, 210, 219, 218, 129}));
        }
    }
}
