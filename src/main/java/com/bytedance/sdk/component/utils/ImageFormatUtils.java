package com.bytedance.sdk.component.utils;

import com.bytedance.sdk.component.imageloader.core.format.ImageTypeUtils;

/**
 * Names an image's format from its first bytes.
 */
public class ImageFormatUtils {

    /** How many leading bytes getFormat(byte[]) needs. */
    public static int getHeaderLength() {
        return 12;
    }

    /** "gif", "png", "jpg", "bmp" or "webp"; null for anything else. */
    public static String getFormat(byte[] header) {
        if (ImageTypeUtils.isGif(header)) {
            return "gif";
        }
        if (!ImageTypeUtils.isBitmap(header)) {
            return null;
        }
        switch (header[0] & 0xff) {
            case 0x89:
                return "png";
            case 0xff:
                return "jpg";
            case 'B':
                return "bmp";
            default:
                return "webp";
        }
    }
}
