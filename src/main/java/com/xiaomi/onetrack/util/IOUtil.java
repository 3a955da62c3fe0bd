/*
 * Closes a resource, doing nothing for null and ignoring any exception thrown by close.
 */
package com.xiaomi.onetrack.util;

import java.io.Closeable;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
