package com.bytedance.sdk.openadsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdModelParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J10: an ad model filled through its setters is written to JSON and parsed back to the same ad
 * (the model's JSON form, handed between processes and in intents). Its keys are hidden strings,
 * so a JSON with the ad server's plain field names gives a model that keeps its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AdModelJsonTest {

    @Test
    public void modelWrittenToJsonParsesBackToTheSameAd() {
        AdModel ad = new AdModel();
        ad.setAdId("ad-42");
        ad.setTitle("Forest run");
        ad.setDescription("Play now");
        ad.setInteractionType(4);
        ad.setExpireTime(123456L);
        ad.setPackageName("com.example.game");
        ad.setDeepLinkAvailable(true);
        ad.setToastInfo(new AdModel.ToastInfo().setText("Downloading"));
        ad.setEnableConfig(new AdModel.EnableConfig().setEnableAh(false).setEnableAm(true));

        AdModel back = AdModelParser.parse(ad.toJsonObject());

        assertEquals("ad-42", back.getAdId());
        assertEquals("Forest run", back.getTitle());
        assertEquals("Play now", back.getDescription());
        assertEquals(4, back.getInteractionType());
        assertEquals(123456L, back.getExpireTime());
        assertEquals("com.example.game", back.getPackageName());
        assertTrue(back.isDeepLinkAvailable());
        assertEquals("Downloading", back.getToastInfo().getText());
        assertFalse(back.getEnableConfig().getEnableAh());
        assertTrue(back.getEnableConfig().getEnableAm());
    }

    @Test
    public void serverJsonWithPlainNamesLeavesTheDefaults() throws Exception {
        JSONObject server = new JSONObject()
                .put("ad_id", "1001")
                .put("title", "Plain")
                .put("interaction_type", 4);
        AdModel ad = AdModelParser.parse(server);
        assertNull(ad.getAdId());
        assertNull(ad.getTitle());
        assertEquals(new AdModel().getInteractionType(), ad.getInteractionType());
        assertNull(AdModelParser.parse(null));
    }

    @Test
    public void aModelWithoutItsConfigSectionIsNotReady() {
        AdModel ad = new AdModel();
        ad.setAdId("ad-1");
        // The config section is read under a hidden key; without it the ad is not ready.
        assertFalse(AdConfig.isReady(ad));
        assertFalse(AdConfig.isReady(AdModelParser.parse(ad.toJsonObject())));
    }
}
