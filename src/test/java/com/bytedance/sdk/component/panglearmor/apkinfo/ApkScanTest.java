package com.bytedance.sdk.component.panglearmor.apkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J31: the APK scan walks the archive's entries and reports the file size and the size of the
 * matching entries. The signing-block file mode and every entry prefix and key are hidden strings,
 * so no signer and no entry matches: the report holds the file length and a matched size of 0.
 * An unreadable archive gives an empty report.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanReportsTheFileSizeAndNoMatchedEntries() throws Exception {
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[]{"AndroidManifest.xml", "lib/arm64-v8a/libx.so", "assets/a.txt", "META-INF/CERT.RSA"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(new byte[100]);
                zip.closeEntry();
            }
        }
        JSONObject report = ApkEntryScanner.describeApk(apk);
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = report.keys(); keys.hasNext(); ) {
            values.add(report.get(keys.next()));
        }
        assertEquals(List.of(apk.length(), 0L), values);

        assertEquals(0, ApkEntryScanner.describeApk(tmp.newFile("broken.apk")).length());
    }

    @Test(timeout = 10000)
    public void readingPastTheEndOfAShortenedFileFails() throws Exception {
        File apk = tmp.newFile("short.apk");
        Files.write(apk.toPath(), new byte[10]);
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteSource source = FileSources.openSource(file, 0, 100);
            assertThrows(IOException.class, () -> source.read(0, 20));
        }
    }
}
