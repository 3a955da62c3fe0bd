/*
 * Holds two separate checks on the security plug-in side. A SecurityPluginService without the host
 * bridge reports event -1 from init and stays not ready. A call to it answers with event 8 and a
 * failed Result with code -6 that echoes the scene under key 5. Shared values written through the
 * EventRouter singleton are then read from the store that CacheFactory or DeviceInfoManager holds
 * under the same name, and the other way round.
 */
package com.bytedance.sdk.openadsdk.core.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge2.EventRouter;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J32: the security plug-in's service without the host's bridge 10003, and the plug-in's store
 * registry that the SDK's shared values go through.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityPluginTest {

    @Test
    public void withoutTheHostsBridgeTheServiceStartsNotAndAnswersCallsWithAFailure() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SecurityPluginService service = new SecurityPluginService();
        assertFalse(service.isEnabled());

        // One-element arrays let the anonymous listeners store results that the test reads
        // afterwards; the starting 0 shows whether a listener ran at all.
        final int[] started = {0};
        service.init(RuntimeEnvironment.getApplication(), new EventListener() {
            @Override
            public ValueSet onEvent(int eventType, Result result) {
                started[0] = eventType;
                return null;
            }
        });
        // Init delivers event -1 before returning and leaves the service not ready.
        assertEquals(-1, started[0]);
        assertFalse(service.isReady());

        final int[] event = {0};
        final Result[] answer = new Result[1];
        service.call("scene", new JSONObject(), new EventListener() {
            @Override
            public ValueSet onEvent(int eventType, Result result) {
                event[0] = eventType;
                answer[0] = result;
                return null;
            }
        });
        // The call answers through its listener before returning: event 8, code -6, no success,
        // and the scene name echoed back as value 5.
        assertEquals(8, event[0]);
        assertEquals(-6, answer[0].code());
        assertFalse(answer[0].isSuccess());
        assertEquals("scene", answer[0].values().stringValue(5));
    }

    @Test
    public void sharedValuesGoToTheRegisteredStoreOfTheirNameElseToTheSdksStoreOfThatName() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // A value put through the router under the reports name lands in CacheFactory's reports
        // store and also reads back through the router.
        EventRouter.getInstance().putValue("reports", "last_show", "1700000000000");
        assertEquals("1700000000000", CacheFactory.getStore("reports").getString("last_show", null));
        assertEquals("1700000000000", EventRouter.getInstance().getValue("reports", "last_show"));

        // The reverse path: a value written by DeviceInfoManager is read by the router under the
        // manager's cache name, and a router write under that name replaces it, turning 3 into 2.
        DeviceInfoManager.getInstance().putCacheString("rating", "3");
        assertEquals("3", EventRouter.getInstance().getValue(DeviceInfoManager.getInstance().getCacheName(), "rating"));
        EventRouter.getInstance().putValue(DeviceInfoManager.getInstance().getCacheName(), "rating", "2");
        assertEquals("2", DeviceInfoManager.getInstance().getCacheString("rating"));
    }
}
