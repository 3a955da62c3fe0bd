package com.bytedance.sdk.openadsdk.core.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J33: an ad's dislike options are the groups its config lists plus the ad's own group when the
 * list lacks it; the options are written back to JSON with the config's flags.
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeConfigTest {

    @Test
    public void theAdsOwnGroupIsAddedWhenTheListLacksIt() throws Exception {
        DislikeGroup own = new DislikeGroup("g1", "Not interested");
        DislikeConfigParser config = new DislikeConfigParser(new JSONObject(), own);
        assertEquals(1, config.getOptions().size());
        assertSame(own, config.getOptions().get(0));
        assertTrue(!config.isReasonEnabled());

        JSONObject written = new JSONObject();
        config.writeJson(written);
        assertEquals(3, written.length());

        DislikeConfigParser none = new DislikeConfigParser(new JSONObject(), null);
        assertTrue(none.getOptions().isEmpty());
    }
}
