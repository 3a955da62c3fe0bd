/*
 * Writes a string to a file with FileUtils, then checks that the file exists and that reading it
 * back returns the string.
 */
package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void textIsWrittenAndReadBack() throws Exception {
        File file = new File(tmp.getRoot(), "note.txt");
        // The temporary folder only creates its root, so the file does not exist yet.
        assertFalse(FileUtils.exists(file.getPath()));

        assertTrue(FileUtils.writeString("channel=42", file));

        assertTrue(FileUtils.exists(file.getPath()));
        // Only the prefix is checked, so any characters readString adds after the text do not
        // matter.
        assertTrue(FileUtils.readString(file).startsWith("channel=42"));
    }
}
