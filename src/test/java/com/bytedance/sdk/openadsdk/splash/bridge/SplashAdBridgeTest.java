/*
 * Checks that SplashAdBridge turns numbered calls into callbacks on the host's splash listener.
 * adBridge fakes a plug-in ad bridge whose call always returns null and whose values() depend on
 * the version it was given. Each call below passes a ValueSet holding such an ad bridge under key
 * 0. The listener appends one event name per callback, so the final list shows which calls reached
 * it and in what order.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashLoadFailInfo;
import com.xiaomi.ad.mediation.sdk.b;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * J12: the plug-in's numbered splash calls reach the host's splash listener.
 */
public class SplashAdBridgeTest {

    private static Bridge adBridge(final int version) {
        return new Bridge() {
            @Override
            public <T> T call(int code, ValueSet args, Class<T> cls) {
                return null;
            }

            @Override
            public ValueSet values() {
                return b.a().a(1, version).b();
            }
        };
    }

    @Test
    public void codesMapToListenerCallbacks() {
        final List<String> events = new ArrayList<>();
        SplashAdBridge bridge = new SplashAdBridge(new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(SplashAdInfo ad) {
                events.add("loaded");
            }

            @Override
            public void onSplashLoadFail(SplashLoadFailInfo error) {
                events.add("loadFail");
            }

            @Override
            public void onSplashRenderSuccess(SplashAdInfo ad) {
                events.add("rendered");
            }

            @Override
            public void onSplashRenderFail(SplashAdInfo ad, SplashLoadFailInfo error) {
                events.add("renderFail");
            }
        });
        // 5700 is the lowest version that the comment below treats as current, so these calls go
        // straight to the listener.
        Bridge ad = adBridge(5700);
        ValueSet withAd = b.a().a(0, ad).a(1, adBridge(0)).b();

        // The load-success call returns null to the caller.
        assertNull(bridge.call(114102, withAd, Object.class));
        bridge.call(114103, withAd, Object.class);
        bridge.call(114104, withAd, Object.class);
        bridge.call(114105, withAd, Object.class);
        // Code 1 is not a splash call, and no event is added for it.
        bridge.call(1, withAd, Object.class);
        // An older plug-in ad (below 5700) is answered through a method looked up by a hidden name: none.
        bridge.call(114102, b.a().a(0, adBridge(5600)).b(), Object.class);

        // Codes 114102 to 114105 map in order to load success, load failure, render success and
        // render failure. Code 1 and the call with version 5600 add nothing.
        assertEquals("[loaded, loadFail, rendered, renderFail]", events.toString());
        // The bridge exposes no values of its own.
        assertEquals(true, bridge.values().isEmpty());
    }
}
