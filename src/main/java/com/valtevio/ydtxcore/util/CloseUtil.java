/*
 * Lets callers close resources in cleanup paths without their own try block: a failed close is
 * printed to standard error and dropped.
 */
package com.valtevio.ydtxcore.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream quietly; null is allowed.
 */
public class CloseUtil {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
