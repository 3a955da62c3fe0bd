package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J35: a listener bridge hands the host a callback made on the main thread at once, and one made
 * on another thread later, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadBridgeTest {

    static final class HostListener implements Bridge {
        final List<String> calls = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public <T> T call(int code, ValueSet args, Class<T> cls) {
            calls.add(code + ":" + args.intValue(0) + ":" + args.stringValue(1));
            threads.add(Thread.currentThread());
            return null;
        }

        @Override
        public ValueSet values() {
            return null;
        }
    }

    @Test
    public void aCallbackFromAnotherThreadReachesTheHostOnTheMainThread() throws Exception {
        HostListener host = new HostListener();
        final EventBridge bridge = new EventBridge(host);

        bridge.onError(3, "on main");
        assertEquals(1, host.calls.size());
        assertEquals("1:3:on main", host.calls.get(0));

        Thread worker = new Thread(() -> bridge.onError(4, "from worker"));
        worker.start();
        worker.join();
        assertEquals(1, host.calls.size());
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.calls.size());
        assertEquals("1:4:from worker", host.calls.get(1));
        assertSame(Looper.getMainLooper().getThread(), host.threads.get(1));
    }
}
