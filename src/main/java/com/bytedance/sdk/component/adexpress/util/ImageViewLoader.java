/*
 * Puts encoded image bytes into an ImageView and chooses a decoding path from the bytes
 * themselves. setImageBytes is the entry point: a GifView gets the bytes directly. Otherwise the
 * header format from ImageFormatUtils routes them to loadImageBytes, to the ImageDecoder path in
 * loadWithImageDecoder, or to decodeAndSetBitmap. The signature test compares bytes at fixed
 * offsets against signatureBytes, which is built once when the class loads.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.imageloader.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ImageFormatUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.fm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ImageViewLoader {
    private static final byte[] signatureBytes = encodeString(decrypt_string.decrypt(new int[]{55115, 29, 27, 115, 19}));

    /**
     * An unsupported charset yields a one-byte array instead of throwing, so class initialisation
     * cannot fail here.
     */
    private static byte[] encodeString(String input) {
        try {
            return input.getBytes(decrypt_string.decrypt(new int[]{40538, 27, 9, 25, 19, 19}));
        } catch (UnsupportedEncodingException e) {
            return new byte[1];
        }
    }

    /**
     * When containsHeaderMarker finds its marker, the bytes are wrapped in a ByteBuffer for fm.b
     * and the returned drawable is set. Otherwise they are bitmap-decoded at the requested size.
     */
    private static void loadImageBytes(ImageView view, byte[] result, int imageWidth, int imageHeight) {
        if (containsHeaderMarker(result)) {
            view.setImageDrawable(fm.b(ByteBuffer.wrap(result)));
        } else {
            decodeAndSetBitmap(view, result, imageWidth, imageHeight);
        }
    }

    /**
     * Decodes the bytes with the platform default charset and keeps the text before the first
     * occurrence of one marker. It then reports whether a second marker appears in that prefix at
     * an index above 0, so a match at index 0 does not count. If the first marker is absent,
     * indexOf gives -1 and substring throws StringIndexOutOfBoundsException to the caller.
     */
    public static boolean containsHeaderMarker(byte[] body) {
        if (body == null || body.length <= 0) {
            return false;
        } else {
            String tempHeadStr = new String(body);
            String subStr = tempHeadStr.substring(0, tempHeadStr.indexOf(decrypt_string.decrypt(new int[]{26661, 108, 97, 100, 113})));
            return subStr.indexOf(decrypt_string.decrypt(new int[]{40766, 95, 93, 106, 114})) > 0;
        }
    }

    /**
     * Decodes with RGB_565, which uses two bytes per pixel and keeps no alpha channel.
     */
    private static void decodeAndSetBitmap(ImageView view, byte[] result, int imageWidth, int imageHeight) {
        // A null decode result leaves the view
        // unchanged.
        Bitmap bitmap = new BitmapDecoder(imageWidth, imageHeight, view.getScaleType(), Bitmap.Config.RGB_565, imageWidth, imageHeight).decode(result);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * On API 28 and later, ImageDecoder builds a Drawable from the buffer, and animated results
     * are started before being set so they play. An IOException only prints the stack trace and
     * leaves the view unchanged. Older versions use bitmap decoding.
     */
    public static void loadWithImageDecoder(ImageView imageView, byte[] res, int imageWidth, int imageHeight) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(res);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(source);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                imageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            decodeAndSetBitmap(imageView, res, imageWidth, imageHeight);
        }
    }

    /**
     * Checks run in order: GifView takes the bytes as-is, then the header type from ImageFormatUtils.getFormat, then the
     * signature and flag test, with plain bitmap decoding as the fallback. Any Throwable is logged
     * rather than propagated.
     */
    public static void setImageBytes(ImageView imageView, byte[] result, int imageWidth, int imageHeight) {
        try {
            if (imageView instanceof GifView) {
                GifView gifView = (GifView) imageView;
                gifView.loadGif(result, false);
            } else {
                // copyOfRange pads with zeros when result is shorter than the header length; a
                // null result throws, which the catch below logs.
                byte[] header = Arrays.copyOfRange(result, 0, ImageFormatUtils.getHeaderLength());
                String fileType = ImageFormatUtils.getFormat(header);
                // Compares against one decoded format name returned by ImageFormatUtils.getFormat.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{46364, 108, 114, 123}), fileType)) {
                    loadImageBytes(imageView, result, imageWidth, imageHeight);
                } else if (matchesSignatureWithFlag(result, 0)) {
                    loadWithImageDecoder(imageView, result, imageWidth, imageHeight);
                } else {
                    decodeAndSetBitmap(imageView, result, imageWidth, imageHeight);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{4126, 87, 115, 127, 121, 123, 82, 113, 127, 122, 75, 106, 119, 114, 109}), e.getMessage());
        }
    }


    /**
     * 检查offset+12处的签名以及offset+20处的标志位
     */
    public static boolean matchesSignatureWithFlag(byte[] data, int offset) {
        boolean result;
        try {
            boolean hasSignature = matchesAt(data, offset + 12, signatureBytes);
            // matchesAt already fails when the signature would run past the end; the flag test
            // reads the bit with value 2 in the byte at offset+20, so byte 0x03 passes and 0x01
            // fails. Null data makes data.length throw inside the try, which yields false.
            result = data.length > 20 + offset && hasSignature && (data[offset + 20] & 2) == 2;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Compares test byte by byte against data starting at offset. It returns false for a null
     * array or when test would extend past data's end.
     */
    private static boolean matchesAt(byte[] data, int offset, byte[] test) {
        if (test != null && data != null) {
            if (test.length + offset > data.length) {
                return false;
            } else {
                for (int i = 0; i < test.length; ++i) {
                    if (data[i + offset] != test[i]) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

}
