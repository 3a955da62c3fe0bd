/*
 * Checks the first bytes of a buffer against fixed format markers. Each check returns false for a
 * null or too-short buffer instead of throwing.
 */
package com.bytedance.sdk.component.imageloader.core.format;

/** Tells image formats apart by their first bytes. */
public final class ImageTypeUtils {
    private ImageTypeUtils() {
    }

    public static boolean isGif(byte[] data) {
        return data != null && data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F'
                && data[3] == '8' && (data[4] == '7' || data[4] == '9') && data[5] == 'a';
    }

    /** PNG, JPEG, BMP and WebP, the formats BitmapFactory decodes. */
    public static boolean isBitmap(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        // Java bytes are signed, so masking with 0xff lets the first two bytes be compared with
        // values above 127, such as 0x89 and 0xff.
        int b0 = data[0] & 0xff;
        int b1 = data[1] & 0xff;
        boolean png = b0 == 0x89 && b1 == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpeg = b0 == 0xff && b1 == 0xd8;
        boolean bmp = b0 == 'B' && b1 == 'M';
        // WebP needs at least twelve bytes because its marker sits at offsets 8 to 11, so a short
        // buffer that starts with RIFF is not taken as WebP.
        boolean webp = data.length >= 12 && b0 == 'R' && b1 == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P';
        return png || jpeg || bmp || webp;
    }
}
