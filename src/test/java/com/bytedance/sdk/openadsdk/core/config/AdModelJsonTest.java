package com.bytedance.sdk.openadsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Iterator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J10: an ad model filled through its setters is written to JSON and parsed back to the same ad
 * (the model's JSON form, handed between processes and in intents). Its keys are hidden strings,
 * so a JSON with the ad server's plain field names gives a model that keeps its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AdModelJsonTest {

    /**
     * Every field the model's JSON form writes is read back under its key: each setter of the model gets its own
     * value, and the parsed ad writes the same JSON again (the video section aside: its reader's keys are other
     * hidden strings than the writer's), with the setters' values (the title among them). The click URL goes under
     * the auction price's key, which the price takes over, so it does not come back.
     */
    @Test
    public void everyFieldWrittenToJsonIsParsedBack() throws Exception {
        AdModel ad = new AdModel();
        int n = 0;
        for (Method m : AdModel.class.getMethods()) {
            if (!m.getName().startsWith("set") || m.getParameterCount() != 1 || Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Class<?> t = m.getParameterTypes()[0];
            n++;
            Object v = t == String.class ? m.getName() + n : t == int.class ? n : t == long.class ? n * 1000L
                    : t == boolean.class ? Boolean.TRUE : t == double.class ? n + 0.5 : t == float.class ? n + 0.25f
                    : t == JSONObject.class ? new JSONObject().put("k", n) : null;
            if (v != null) {
                m.invoke(ad, v);
            }
        }
        ad.setGuideConfig(new GuideConfig().setType(5).setText("slide").setDistance(40).setThreshold(7f)
                .setSlideArea(new GuideConfig.Area(new JSONObject().put("top", 3))));
        ad.setShakeConfig(new ShakeConfig(null));
        ad.getShakeConfig().setSpeed(20);
        ad.setSlideConfig(new SlideConfig().setType(2).setStartAngle(30).setEndAngle(60));
        ad.setLandingPage(new LandingPage().setUrl("http://127.0.0.1/land").setType(2));
        ad.setAppDetail(new AppDetail().setAppName("Forest").setScore(4.5).setRegNumber("r-1"));
        ad.setRewardStageConfig(new RewardStageConfig().setRewardName("gem").setRewardAmount(3).setEndDelay(2));
        ad.setItemCardInfo(new ItemCardInfo().setCardTitle("card").setMode(1).setDuration(5));
        ad.setGiftInfo(new GiftInfo().setId("g").setName("box").setCount(2));
        ad.setModeInfo(new ModeInfo().setType(3).setValue("v"));
        ad.setCouponInfo(new CouponInfo().setAmount(1.5).setThreshold(10).setExpireTime(99L));
        ad.setLocationInfo(new LocationInfo().setLocation(4));
        ad.setAdTag(new AdTag().setInfo("tag"));
        ad.setEndCardConfig(new EndCardConfig().setType(6));
        ad.setRenderInfo(new RenderInfo().setConfig(new JSONObject().put("r", 1)));
        ad.setClickAreaConfig(new ClickAreaConfig());
        ad.getClickAreaConfig().videoArea = false;
        AdModel.Params end = new AdModel.Params();
        end.setTitle("end");
        end.setButtonText("go");
        ad.setEndCardParams(end);
        ad.setLayoutInfo(new com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo("l1", null, "2", "u", 0, 7));
        ad.setStyleInfo(new com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo("t", "loc", "rc", "st", "ex",
                null, null));
        ad.parseFeedConfig(new JSONObject().put("f", 1));
        ad.setAuctionPrice("1.25");
        ad.setTargetUrl("http://127.0.0.1/target");
        ad.setUseDynamic(1);
        ad.setToastInfo(new AdModel.ToastInfo().setText("Downloading"));
        ad.setEnableConfig(new AdModel.EnableConfig().setEnableAh(false).setEnableAm(true));

        JSONObject json = ad.toJsonObject();
        AdModel back = AdModelParser.parse(json);
        JSONObject again = back.toJsonObject();
        json.remove(decrypt_string.decrypt(new int[]{24020, 162, 189, 176, 177, 187}));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, String.valueOf(json.get(key)), String.valueOf(again.opt(key)));
        }
        assertEquals(ad.getTitle(), back.getTitle());
        assertEquals("1.25", back.getAuctionPrice());
        assertEquals("http://127.0.0.1/target", back.getTargetUrl());
        assertTrue(back.isPlayable());
        assertTrue("the dynamic render is asked for", back.isUseDynamic());
        assertEquals(ad.getRewardName(), back.getRewardName());
        assertEquals(4.5, back.getAppDetail().getScore(), 0);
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

    /** A show count stored a week ago, on today's weekday, is not today's count. */
    @Test
    public void aShowCountFromTheSameWeekdayLastWeekIsNotToday() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        KeyValueStore store = CacheFactory.get(null);
        store.putInt(decrypt_string.decrypt(new int[]{40283,  40, 43, 55, 58, 40, 51, 4, 56, 58, 41, 63, 4, 40, 51, 52, 44, 4, 63, 58, 34}),
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        store.putInt(decrypt_string.decrypt(new int[]{56406,  37, 38, 58, 55, 37, 62, 9, 53, 55, 36, 50, 9, 37, 62, 57, 33, 9, 53, 57, 35, 56, 34}), 4);
        assertEquals(0, ShowLimitConfig.getTodayShowCount());
        Calendar today = Calendar.getInstance();
        store.putInt(decrypt_string.decrypt(new int[]{40283,  40, 43, 55, 58, 40, 51, 4, 56, 58, 41, 63, 4, 40, 51, 52, 44, 4, 63, 58, 34}),
                today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR));
        assertEquals(4, ShowLimitConfig.getTodayShowCount());
    }
}
