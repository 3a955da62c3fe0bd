package com.bytedance.sdk.openadsdk.core.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeGroup;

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
 * beside the config's reason flag (0) and force flag (false).
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeConfigTest {

    @Test
    public void theAdsOwnGroupIsAddedAndWrittenWithItsReasons() throws Exception {
        DislikeGroup own = new DislikeGroup("g1", "Not interested");
        own.addChild(new DislikeGroup("g2", "Seen too often"));
        DislikeConfigParser config = new DislikeConfigParser(new JSONObject(), own);
        assertEquals(1, config.getOptions().size());
        assertSame(own, config.getOptions().get(0));
        assertTrue(!config.isReasonEnabled());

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
        assertTrue(values.contains(0));
        assertTrue(values.contains(false));
        assertEquals(1, options.length());
        String group = options.getJSONObject(0).toString();
        assertTrue(group, group.contains("\"g1\"") && group.contains("\"Not interested\"")
                && group.contains("\"g2\"") && group.contains("\"Seen too often\""));

        DislikeConfigParser none = new DislikeConfigParser(new JSONObject(), null);
        assertTrue(none.getOptions().isEmpty());
    }
}
