/*
 * Checks that six listener bridges pass callbacks to a host Bridge, running them at once when
 * called on the main thread and posting them to the main looper when called from another thread.
 * HostListener records each call as a string, together with the thread it ran on. After the worker
 * thread's calls, nothing new reaches the host until the test drains the main looper; then every
 * call arrives in its original order, and every recorded thread is the main looper's.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.proxy.model.data.AdResponse;
import com.bytedance.sdk.openadsdk.proxy.model.data.TypeOneRewardHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J35: each listener bridge (event, action, session, report, status, tracking) hands the host a
 * callback made on the main thread at once, and one made on another thread later, in order, on
 * the main thread: call 1 an error (code, message), call 2 the loaded items or ad, call 3 the end
 * of the load, call 4 a refreshed ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadBridgeTest {

    /**
     * Both lists are filled only on the main thread, which the final loop checks.
     */
    static final class HostListener implements Bridge {
        final List<String> calls = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public <T> T call(int code, ValueSet args, Class<T> cls) {
            // Code 1 is formatted from an int at 0 and a string at 1, other codes from the object
            // at 0; for example onError(3, "on main") gives "1:3:on main", and onFinish, with
            // nothing at 0, gives "3:null".
            calls.add(code == 1 ? code + ":" + args.intValue(0) + ":" + args.stringValue(1)
                    : code + ":" + args.objectValue(0, Object.class));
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
        final HostListener host = new HostListener();
        final EventBridge event = new EventBridge(host);
        final ActionBridge action = new ActionBridge(host);
        final SessionBridge session = new SessionBridge(host);
        final ReportBridge report = new ReportBridge(host);
        final StatusBridge status = new StatusBridge(host);
        final TrackingBridge tracking = new TrackingBridge(host);
        // toString is overridden so the recorded payload reads "reward" or "answer".
        final TypeOneRewardHandler reward = new TypeOneRewardHandler() {
            @Override
            public String toString() {
                return "reward";
            }
        };
        final AdResponse answer = new AdResponse() {
            @Override
            public String toString() {
                return "answer";
            }
        };

        // Robolectric runs the test on the main looper's thread, so this call reaches the host
        // before the assertion.
        event.onError(3, "on main");
        assertEquals(Arrays.asList("1:3:on main"), host.calls);

        Thread worker = new Thread(() -> {
            event.onError(4, "event");
            event.onItems(new ArrayList<>());
            action.onError(5, "action");
            action.onPayload(reward);
            action.onFinish();
            action.onRefresh(reward);
            session.onError(6, "session");
            session.onPayload(answer);
            session.onFinish();
            session.onRefresh(answer);
            report.onError(7, "report");
            report.onItems(new ArrayList<>());
            status.onError(8, "status");
            status.onItems(new ArrayList<>());
            tracking.onError(9, "tracking");
            tracking.onItems(new ArrayList<>());
        });
        worker.start();
        worker.join();
        // The join makes sure all sixteen calls were made, yet only the first is recorded, so the
        // rest were posted, not run.
        assertEquals(1, host.calls.size());
        // Draining the main looper runs the posted calls in the order they were posted.
        ShadowLooper.idleMainLooper();
        // Empty item lists print as "[]"; each bridge's calls keep their order, and the bridges
        // follow one another as the worker called them.
        assertEquals(Arrays.asList("1:3:on main", "1:4:event", "2:[]", "1:5:action", "2:reward", "3:null",
                "4:reward", "1:6:session", "2:answer", "3:null", "4:answer", "1:7:report", "2:[]", "1:8:status",
                "2:[]", "1:9:tracking", "2:[]"), host.calls);
        // The first call, made directly, must also be on the main looper's thread.
        for (Thread thread : host.threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }
}
