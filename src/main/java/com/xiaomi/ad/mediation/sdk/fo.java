package com.xiaomi.ad.mediation.sdk;

import java.io.IOException;

/** One chunk of a chunked image file: where it starts, its tag and its payload. */
public class fo {
    /** Offset of the chunk in the file. */
    public int f;
    /** The chunk's tag. */
    public int d;
    /** Payload size in bytes. */
    public int c;
    /** The value read right after the payload. */
    public int e;
    /** The payload. */
    public byte[] payload;

    /** Reads the payload, plus the pad byte that keeps chunks at even offsets. */
    public void b(gc reader) throws IOException {
        payload = reader.read(c);
        if ((c & 1) == 1 && reader.d() > 0) {
            reader.a(1);
        }
    }
}
