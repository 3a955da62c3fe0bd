/*
 * Supplies two charset constants for the package and a recursive delete that empties a directory
 * but keeps the directory itself.
 */
package com.bytedance.sdk.component.cache.disk.lru;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils {
    static final Charset UTF_8 = Charset.forName(decrypt_string.decrypt(new int[]{17487, 26, 28, 98, 14, 28, 12, 6, 6}));
    static final Charset US_ASCII = Charset.forName(decrypt_string.decrypt(new int[]{22365, 8, 9, 27, 112, 101}));

    /**
     * Recursively delete everything in {@code dir}.
     */
    static void deleteContents(File dir) throws IOException {
        // `listFiles` returns null when `dir` is not a readable directory; this is raised as an
        // error instead of being treated as empty.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{38646, 152, 153, 130, 214, 151, 214, 132, 147, 151, 146, 151, 148, 154, 147, 214, 146, 159, 132, 147, 149, 130, 153, 132, 143, 204, 214}) + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because `File.delete` fails on a non-empty
            // directory; the first failed delete throws, and files deleted before it stay deleted.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[]{6124, 138, 141, 133, 128, 137, 136, 204, 152, 131, 204, 136, 137, 128, 137, 152, 137, 204, 138, 133, 128, 137, 214, 204}) + file);
            }
        }
    }
}
