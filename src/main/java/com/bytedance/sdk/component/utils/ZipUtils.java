/*
 * Walks every entry of the archive, creating directories and copying file contents under the
 * target directory; the archive is closed when done or on any failure.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive into a directory.
 */
public class ZipUtils {

    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" whose file
                // would land outside destDir stops the whole extraction with an IOException,
                // leaving earlier entries on disk; the added separator also rejects a sibling such
                // as destDir-old.
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created for each file because an archive need not list a file's
                // directories before it, or at all.
                out.getParentFile().mkdirs();
                // An existing file at that path is overwritten.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
