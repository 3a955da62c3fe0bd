package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.ugeno.UgenoBridge;
import com.bytedance.sdk.openadsdk.core.ugeno.render.AdConfig;

import java.lang.ref.WeakReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: a template page's result call. The code's JSON key is a hidden string, so a page's code never
 * reads as 200: the handler reports a failure with code 0 and still replies with an empty object.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetBridgeHandlersTest {

    @Test
    public void templateResultGoesToTheListenerAndRepliesEmpty() throws Exception {
        final List<String> got = new ArrayList<>();
        UgenoResultHandler handler = new UgenoResultHandler(new UgenoBridge() {
            @Override public void onSuccess() { got.add("ok"); }
            @Override public void onFailure(int code, String message) { got.add(code + ":" + message); }
        });

        JSONObject reply = handler.handle(new JSONObject().put("result", 200), null);
        handler.handle(null, null);   // no params: nobody is told

        assertEquals(0, reply.length());
        assertEquals(List.of("0:"), got);
    }

    @Test
    public void templateCheckRunsOnTheLiveRenderOnly() throws Exception {
        final int[] checks = {0};
        AdConfig render = new AdConfig() {
            @Override public void check() { checks[0]++; }
            @Override public void invoke() { }
        };
        JSONObject live = new UgenoCheckHandler(null, new WeakReference<>(render)).handle(new JSONObject(), null);
        JSONObject gone = new UgenoCheckHandler(null, new WeakReference<AdConfig>(null)).handle(new JSONObject(), null);

        assertEquals(1, checks[0]);
        String key = live.keys().next();
        assertEquals(true, live.getBoolean(key));
        assertEquals(false, gone.getBoolean(key));
    }
}
