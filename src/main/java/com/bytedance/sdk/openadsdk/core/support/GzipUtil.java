/*
 * Converts between raw bytes and gzip-compressed bytes in memory, copying through a 4 KB buffer.
 * decompress also decodes its output as UTF-8 text. Both methods signal failure by returning null
 * rather than throwing.
 */
package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static byte[] compress(byte[] data) {
        // Any exception, including the one thrown for a null input, is printed and null is
        // returned.
        byte[] bRet = null;
        try {
            ByteArrayInputStream bInput = new ByteArrayInputStream(data);
            ByteArrayOutputStream outputStream;
            outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gos = null;
            gos = new GZIPOutputStream(outputStream);
            byte[] buffer = new byte[1024 * 4];
            int n;

            while ((n = bInput.read(buffer, 0, buffer.length)) > 0) {
                gos.write(buffer, 0, n);
            }
            // Closing the gzip stream writes its trailer, so it must come before toByteArray, or
            // the output would be an incomplete gzip stream.
            gos.close();
            bInput.close();
            bRet = outputStream.toByteArray();
            outputStream.close();
            return bRet;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    public static String decompress(byte[] str) {
        // Null or empty input returns null without creating a gzip stream.
        if (str == null || str.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str);
        GZIPInputStream gunzip = null;
        String result = null;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024 * 4];
            int n;
            // read returns -1 at the end of the data, and a zero-length read keeps the loop going.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Only a fully read stream produces a result. On corrupt or non-gzip input the error
            // is logged and null is returned, and any partial output is discarded.
            result = new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{33660, 27, 6, 21, 12, 92, 31, 19, 17, 12, 14, 25, 15, 15, 92, 25, 14, 14, 19, 14, 82}), e.getMessage());
        } finally {
            // Close failures are printed and do not change the returned result.
            try {
                in.close();
                out.close();
                if (null != gunzip) {
                    gunzip.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return result;
    }
}
