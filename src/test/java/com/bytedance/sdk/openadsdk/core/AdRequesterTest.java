package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J1: the ads of an ad server's answer are loaded for the request's slot: each carries the
 * request's ad event, which the video tracking and the reports read back. (The answer's keys are
 * hidden strings, so the ads are given in the model's own JSON form.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequesterTest {

    @Test
    public void answeredAdsCarryTheRequestsSlot() throws Exception {
        AdModel first = new AdModel();
        first.setAdId("a1");
        AdModel second = new AdModel();
        second.setAdId("a2");
        JSONObject answer = new JSONObject().put("ads",
                new JSONArray().put(first.toJsonObject()).put(second.toJsonObject()));
        AdEvent slot = new AdEvent("slot-9");

        AdItemGroup ads = AdRequester.parse(answer, slot);

        assertEquals(2, ads.getAds().size());
        assertEquals("a2", ads.getAds().get(1).getAdId());
        assertSame(slot, ads.getAds().get(0).getAdEvent());
        assertSame(slot, ads.getAds().get(1).getAdEvent());
    }
}
