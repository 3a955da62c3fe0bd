/*
 * Turns each byte into two lower-case hex digits, high nibble first.
 */
package com.xiaomi.gamecenter.channel.st.st;

/**
 * Lower-case hex text of a byte array.
 */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign extension: byte 0xAB shifts to -6, masked to 0xa.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
