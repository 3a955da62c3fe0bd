package com.bytedance.sdk.openadsdk.core.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeGroup;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * J33: an ad's dislike options are the groups its config lists plus the ad's own group when the
 * list lacks it; the options are written back to JSON, each group with its id, name and reasons,
 * beside the config's reason flag and force flag.
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeConfigTest {

    @Test
    public void theAdsOwnGroupIsAddedAndWrittenWithItsReasons() throws Exception {
        DislikeGroup own = new DislikeGroup("g1", "Not interested");
        own.addChild(new DislikeGroup("g2", "Seen too often"));
        // The reason and force flags, under the parser's own keys.
        JSONObject conf = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{6512, 20, 25, 3, 28, 25, 27, 21, 47, 19, 31, 30, 4, 2, 31, 28}), 1)
                .put(decrypt_string.decrypt(new int[]{1346, 33, 46, 45, 49, 39, 29, 45, 44, 29, 38, 43, 49, 46, 43, 41, 39}), true);
        DislikeConfigParser config = new DislikeConfigParser(conf, own);
        assertEquals(1, config.getOptions().size());
        assertSame(own, config.getOptions().get(0));
        assertTrue(config.isReasonEnabled());

        JSONObject written = new JSONObject();
        config.writeJson(written);
        // The keys are hidden strings; the values say what was written.
        List<Object> values = new ArrayList<>();
        JSONArray options = null;
        for (Iterator<String> keys = written.keys(); keys.hasNext(); ) {
            Object value = written.get(keys.next());
            values.add(value);
            options = value instanceof JSONArray ? (JSONArray) value : options;
        }
        assertEquals(3, values.size());
        assertTrue(values.toString(), values.contains(1));
        assertTrue(values.toString(), values.contains(true));
        assertEquals(1, options.length());
        String group = options.getJSONObject(0).toString();
        assertTrue(group, group.contains("\"g1\"") && group.contains("\"Not interested\"")
                && group.contains("\"g2\"") && group.contains("\"Seen too often\""));

        DislikeConfigParser none = new DislikeConfigParser(new JSONObject(), null);
        assertTrue(none.getOptions().isEmpty());
    }
}
