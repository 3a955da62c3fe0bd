package com.bytedance.sdk.openadsdk.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.bytedance.sdk.openadsdk.core.info.AdDataLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J32: without the security plug-in a request body goes in mode 3, as its JSON; a body that is not
 * JSON gives no payload.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyModesTest {

    @Test
    public void bodiesGoAsPlainJsonInMode3() throws Exception {
        Pair<Integer, ?> body = AdDataLoader.getInstance().loadEncryptedBytes("{\"a\":1}", "report");
        assertEquals(Integer.valueOf(3), body.first);
        assertEquals(1, ((JSONObject) body.second).getInt("a"));
        Pair<Integer, ?> broken = AdDataLoader.getInstance().loadEncryptedBytes("not json", "report");
        assertEquals(Integer.valueOf(3), broken.first);
        assertNull(broken.second);
    }
}
