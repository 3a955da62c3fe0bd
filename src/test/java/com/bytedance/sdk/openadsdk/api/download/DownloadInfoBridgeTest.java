/*
 * Checks that DownloadInfoBridge exposes a DownloadShortInfo's fields in a ValueSet under fixed
 * integer keys, and that a null info gives -1 for the id and status.
 */
package com.bytedance.sdk.openadsdk.api.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

import org.junit.Test;

/**
 * J13: download progress goes to the host as a value set, one key per field; no info gives the defaults.
 */
public class DownloadInfoBridgeTest {

    @Test
    public void progressIsExposedUnderItsKeys() {
        DownloadShortInfo info = new DownloadShortInfo();
        info.id = 7;
        info.status = 2;
        info.totalBytes = 1000;
        info.currentBytes = 250;
        info.fileName = "app.apk";
        info.onlyWifi = true;
        // The id and byte counts come back as Long objects, the status as an int, the file name as
        // a string and onlyWifi as a boolean.
        ValueSet values = new DownloadInfoBridge(info).values();
        assertEquals(7L, (long) values.objectValue(223702, Long.class));
        assertEquals(2, values.intValue(223703));
        assertEquals(1000L, (long) values.objectValue(223704, Long.class));
        assertEquals(250L, (long) values.objectValue(223705, Long.class));
        assertEquals("app.apk", values.stringValue(223706));
        assertTrue(values.booleanValue(223708));

        // Only the id and status defaults are checked for the null case.
        ValueSet empty = new DownloadInfoBridge(null).values();
        assertEquals(-1L, (long) empty.objectValue(223702, Long.class));
        assertEquals(-1, empty.intValue(223703));
    }
}
