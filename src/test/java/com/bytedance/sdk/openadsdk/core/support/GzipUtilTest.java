/*
 * Round-trips a long text through GzipUtil.compress and decompress, and checks that bytes that are
 * not gzip decompress to null and that a null input compresses to null.
 */
package com.bytedance.sdk.openadsdk.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** J32: request bodies are gzipped and read back; input that is not gzip gives null. */
@RunWith(RobolectricTestRunner.class)
public class GzipUtilTest {

    @Test
    public void roundTripAndBadInput() {
        StringBuilder text = new StringBuilder();
        // Two thousand tokens of the form event-i followed by a space give a long, repetitive body
        // for compression to work on.
        for (int i = 0; i < 2000; i++) {
            text.append("event-").append(i).append(' ');
        }
        byte[] packed = GzipUtil.compress(text.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(text.toString(), GzipUtil.decompress(packed));
        assertNull(GzipUtil.decompress("plain".getBytes(StandardCharsets.UTF_8)));
        assertNull(GzipUtil.compress(null));
    }
}
