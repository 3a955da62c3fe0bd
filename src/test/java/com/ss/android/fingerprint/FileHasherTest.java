package com.ss.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHasherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** J20: a real file is opened through the data source; the file mode and digest name are hidden strings. */
    @Test
    public void sampledFingerprintStopsAtHiddenModeAndFallsBack() throws IOException {
        File f = tmp.newFile("a.apk");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[100000]);
        }
        String fallback = FileHasher.hashFileSampled(null, 9, 8192L);
        assertNotNull(fallback);
        // Opening the file with the hidden RandomAccessFile mode throws; the hasher prints that and gives the fixed fallback.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            assertEquals(fallback, FileHasher.hashFile(f));
        } finally {
            System.setErr(err);
        }
        String trace = printed.toString();
        assertTrue(trace, trace.startsWith(IllegalArgumentException.class.getName()) && trace.contains(RandomAccessDataSource.class.getName() + ".<init>"));
    }

    /** compareFile's result codes for the inputs it checks before hashing. */
    @Test
    public void compareFileRejectsEmptyHashAndMissingSource() throws IOException {
        File missing = new File(tmp.getRoot(), "none.apk");
        assertEquals(2, FileHasher.compareFile("", missing));
        assertEquals(5, FileHasher.compareFile("abc", missing));
        DataSource empty = new DataSource() {
            public long length() { return 0; }
            public int read(byte[] b, int o, int l) { return -1; }
            public void seek(long off, long len) { }
            public void close() { }
        };
        assertEquals(5, FileHasher.compareFile("abc", null, empty));
        File f = tmp.newFile("b.apk");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        // A plain hash reaches the digest, whose algorithm name is hidden -> no digest -> 6.
        assertEquals(6, FileHasher.compareFile("abc", f));
    }
}
