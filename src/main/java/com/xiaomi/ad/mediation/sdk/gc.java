package com.xiaomi.ad.mediation.sdk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian reader over the bytes of a chunked (RIFF-style) image file: four-character tags,
 * 32-bit sizes and the read position.
 */
public class gc {
    private final byte[] data;
    private int position;

    public gc(byte[] data) {
        this.data = data;
    }

    /** True when the next four bytes spell the tag; they are consumed either way. */
    public boolean a(String tag) throws IOException {
        byte[] expected = tag.getBytes(StandardCharsets.US_ASCII);
        byte[] actual = read(4);
        if (expected.length != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (expected[i] != actual[i]) {
                return false;
            }
        }
        return true;
    }

    /** The read position. */
    public int c() {
        return position;
    }

    /** Bytes left to read. */
    public int d() {
        return data.length - position;
    }

    /** Reads an unsigned 32-bit little-endian value (a chunk size). */
    public int h() throws IOException {
        byte[] b = read(4);
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /** Reads a four-character tag as an int, first character in the lowest byte. */
    public int j() throws IOException {
        return h();
    }

    /** Skips count bytes. */
    public void a(int count) throws IOException {
        if (count < 0 || count > d()) {
            throw new IOException("chunk runs past the end");
        }
        position += count;
    }

    public byte[] read(int count) throws IOException {
        if (count < 0 || count > d()) {
            throw new IOException("chunk runs past the end");
        }
        byte[] out = new byte[count];
        System.arraycopy(data, position, out, 0, count);
        position += count;
        return out;
    }

    /** The int value of a four-character tag, as j() reads it. */
    public static int tag(String fourCc) {
        byte[] b = fourCc.getBytes(StandardCharsets.US_ASCII);
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
}
