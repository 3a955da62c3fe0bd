/*
 * Tests that a live-stream ad click reaches the live plug-in held by SdkSettings under
 * LiveManager.LIVE_BRIDGE. The first test lets the host start the SDK through
 * YDUniAdSDK.setContext, reads back the plug-in it registered, clicks a type-5 ad through
 * AdReporter.handleClick and inspects the last load request the plug-in recorded. The second
 * checks refusals: there is no controller before any plug-in is set, and the controller answers 6
 * for ad type 1 and for a non-numeric creative id without sending the plug-in anything.
 */
package com.bytedance.sdk.openadsdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bykv.vk.openvk.live.LiveRoomPlugin;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** J30: a live-stream ad is handed to the live plug-in the host (the vendor ad SDK stand-in) gave the SDK at its start. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdTest {

    /**
     * Runs before and after each test, so each one starts with no plug-in in the singleton
     * SdkSettings, whatever ran before.
     */
    @Before
    @After
    public void forgetPlugin() {
        SdkSettings.getInstance().setBridge(LiveManager.LIVE_BRIDGE, null);
    }

    /**
     * Builds the smallest ad the live path reads: a numeric creative id 4567, the given ad type (5
     * is accepted in these tests, 1 is refused) and log id 77, which the plug-in later sees as a
     * Long.
     */
    private static AdModel liveAd(int adType) {
        AdModel ad = new AdModel();
        ad.setCreativeId("4567");
        ad.setAdType(adType);
        ad.setLogId("77");
        return ad;
    }

    @Test
    public void liveAdGoesToThePluginTheHostHandedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host (the vendor ad SDK) starts the SDK when the game hands it a context, and hands in its live plug-in.
        YDUniAdSDK.getInstance().setContext(activity);
        LiveRoomPlugin plugin = (LiveRoomPlugin) SdkSettings.getInstance().getBridge(LiveManager.LIVE_BRIDGE);

        // A click on a live ad goes through the core's front door, as the click tracker hands it on.
        assertEquals(0, AdReporter.getInstance().handleClick(activity, liveAd(5), new HashMap<String, Object>()) & 0xff);
        // After the click the plug-in holds a callback and the controller reports ready, so the
        // click set both up.
        assertTrue(plugin.getCallback() != null);
        assertTrue(LiveManager.getInstance().getController().isReady());
        List<LiveRoomPlugin.Request> requests = plugin.getRequests();
        // The last recorded request is the load for this click; code 0 and the activity among its
        // params identify it.
        LiveRoomPlugin.Request load = requests.get(requests.size() - 1);
        assertEquals(0, load.code);
        assertTrue(load.params.containsValue(activity));
        // The extras travel as a Bundle among the params; the test finds it by type rather than by
        // key, then looks for any entry equal to the log id 77 as a Long.
        Bundle bundle = null;
        for (Object value : load.params.values()) {
            if (value instanceof Bundle) {
                bundle = (Bundle) value;
            }
        }
        boolean hasLogId = false;
        for (String key : bundle.keySet()) {
            hasLogId |= Long.valueOf(77L).equals(bundle.get(key));
        }
        assertTrue(hasLogId);
    }

    @Test
    public void adsThePluginCannotTakeAreNotHandedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the application context is set, so no host start runs and no plug-in is registered;
        // handleClick then answers NOT_LOADED.
        AppContext.setContext(activity.getApplication());
        assertNull(LiveManager.getInstance().getController());
        assertEquals(AdReporter.NOT_LOADED, AdReporter.getInstance().handleClick(activity, liveAd(5), new HashMap<String, Object>()));

        LiveRoomPlugin plugin = new LiveRoomPlugin();
        SdkSettings.getInstance().setBridge(LiveManager.LIVE_BRIDGE, plugin);
        LiveAdController controller = new LiveAdController();
        // The request count is taken before the refused loads, so the final check proves neither
        // load reached the plug-in.
        int before = plugin.getRequests().size();
        assertEquals(6, controller.loadAd(activity, liveAd(1), new HashMap<String, Object>()));
        AdModel noCreative = liveAd(5);
        // A creative id that does not parse as a number is refused with 6 even with the accepted
        // type 5.
        noCreative.setCreativeId("not a number");
        assertEquals(6, controller.loadAd(activity, noCreative, new HashMap<String, Object>()));
        assertEquals(before, plugin.getRequests().size());
    }
}
