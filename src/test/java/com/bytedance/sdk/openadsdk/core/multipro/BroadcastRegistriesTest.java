/*
 * Exercises two cross-process callback registries inside one process. MessageEventBroadcaster
 * keeps callbacks by key, and notifyEvent delivers only to that key's callbacks and only once.
 * BroadcastRegistry holds BroadcastListenerImpl relays that pass download events on to the app's
 * listener until the relay is unregistered. Both are singletons, so each test uses its own keys.
 */
package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.BroadcastListener;
import com.bytedance.sdk.openadsdk.core.MessageEventCallback;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BroadcastRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.MessageEventBroadcaster;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.listener.BroadcastListenerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: cross-process callback registries (message events once per key; download listeners released on unregister). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastRegistriesTest {

    static class Messages extends Binder implements MessageEventCallback {
        final List<String> got = new ArrayList<>();

        @Override public IBinder asBinder() { return this; }
        @Override public void onMessage() { got.add("<none>"); }
        @Override public void onMessage(String message) { got.add(message); }
    }

    @Test
    public void messageEventReachesItsKeyOnceAndOnlyThatKey() throws Exception {
        MessageEventBroadcaster b = MessageEventBroadcaster.getInstance();
        Messages first = new Messages();
        Messages other = new Messages();
        b.registerCallback("ad-1", first);
        b.registerCallback("ad-2", other);

        b.notifyEvent("ad-1", "closed");
        b.notifyEvent("ad-1", "again");   // the key's list was removed by the first event
        b.notifyEvent("ad-2", null);

        assertEquals(List.of("closed"), first.got);
        assertEquals(List.of("<none>"), other.got);
    }

    /**
     * Counts every download callback whatever its arguments, so one number shows whether the relay
     * still forwards.
     */
    static class Downloads extends Binder implements BroadcastListener {
        int calls;

        @Override public IBinder asBinder() { return this; }
        @Override public void onIdle() { calls++; }
        @Override public void onDownloadActive(long id, long cur, String f, String a) { calls++; }
        @Override public void onDownloadPaused(long id, long cur, String f, String a) { calls++; }
        @Override public void onDownloadFailed(long id, long cur, String f, String a) { calls++; }
        @Override public void onDownloadFinished(long id, String f, String a) { calls++; }
        @Override public void onInstalled(String f, String a) { calls++; }
    }

    @Test
    public void unregisterReleasesTheRegisteredListeners() throws Exception {
        Downloads app = new Downloads();
        BroadcastListenerImpl relay = new BroadcastListenerImpl(app);
        BroadcastRegistry.getInstance().register("perm", relay);

        // One idle event passes through the relay while it is registered; the second comes after
        // unregister and is not forwarded, leaving the count at 1.
        relay.onIdle();
        BroadcastRegistry.getInstance().unregister("perm", relay);
        relay.onIdle();

        assertEquals(1, app.calls);
    }
}
