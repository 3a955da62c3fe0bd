/*
 * Lets one process ask a callback registered under a key, possibly in another process, to build
 * and return a Bundle. registerCallback keeps one RemoteCallbackList per key in a static
 * synchronized map and kills the list it replaces. dispatchBundleEvent forwards to
 * broadcastBundleEvent, which reads a type int from the incoming bundle and returns what the
 * callback produces. Every Throwable is swallowed, so a missing key, an unmatched event type or an
 * error hands back the empty Bundle created at the start.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.BundleEventCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BundleEventBroadcaster extends AidlBase {

    private static volatile BundleEventBroadcaster instance;

    public static BundleEventBroadcaster getInstance() {
        if (instance == null) {
            synchronized (BundleEventBroadcaster.class) {
                if (instance == null) {
                    instance = new BundleEventBroadcaster();
                }
            }
        }

        return instance;
    }

    /**
     * Final and wrapped by Collections.synchronizedMap, so each put, get and remove is atomic even
     * though registerCallback takes no lock.
     */
    private static final Map<String, RemoteCallbackList<BundleEventCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<BundleEventCallback>>());

    @Override
    public void registerCallback(String key, BundleEventCallback bundleEventCallback) throws RemoteException {
        RemoteCallbackList<BundleEventCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(bundleEventCallback);
        RemoteCallbackList<BundleEventCallback> previousList = callbacks.put(key, callbackList);
        if (previousList != null) {
            previousList.kill();
        }
    }

    @Override
    public Bundle dispatchBundleEvent(String key, String eventType, Bundle bundle) throws RemoteException {
        return broadcastBundleEvent(key, eventType, bundle);
    }

    private Bundle broadcastBundleEvent(String key, String eventType, Bundle bundle) {
        synchronized (this) {
            // Created before any check so that every early return hands back a non-null, empty
            // Bundle.
            Bundle result = new Bundle();
            try {
                if (callbacks == null) {
                    return result;
                }
                RemoteCallbackList<BundleEventCallback> callbackList;
                // This event type removes the key's entry, so the broadcast below is the last one
                // that reaches its callback.
                if (decrypt_string.decrypt(new int[]{9613, 255, 232, 238, 244, 238, 225, 232, 223, 232, 254}).equals(eventType)) {
                    callbackList = callbacks.remove(key);
                } else {
                    callbackList = callbacks.get(key);
                }
                if (callbackList == null) {
                    return result;
                }

                int cnt = callbackList.beginBroadcast();
                for (int i = 0; i < cnt; i++) {
                    try {
                        BundleEventCallback callback = callbackList.getBroadcastItem(i);
                        if (callback == null) {
                            continue;
                        }
                        // Only this event type asks for data; for any other type the loop runs but
                        // result stays empty. A null bundle makes getInt throw, and the inner
                        // catch leaves result unchanged.
                        if (decrypt_string.decrypt(new int[]{44236, 171, 169, 184, 156, 160, 173, 181, 141, 171, 173, 165, 162, 143, 163, 162, 168, 165, 184, 165, 163, 162}).equals(eventType)) {
                            int type = bundle.getInt(decrypt_string.decrypt(new int[]{38523, 24, 26, 23, 23, 25, 26, 24, 16, 36, 30, 3, 15, 9, 26, 36, 16, 30, 2, 36, 21, 30, 3, 15, 36, 11, 23, 26, 2, 36, 26, 28, 26, 18, 21, 36, 24, 20, 14, 21, 15}));
                            // registerCallback puts exactly one callback in each list, so result
                            // is that single callback's answer.
                            result = callback.requestBundle(type);
                        }
                    } catch (Throwable ignored) {
                    }
                }

                callbackList.finishBroadcast();
                // Killing after finishBroadcast unregisters the callback and closes the list,
                // which the removal above has already taken out of the map.
                if (decrypt_string.decrypt(new int[]{4935, 53, 34, 36, 62, 36, 43, 34, 21, 34, 52}).equals(eventType)) {
                    callbackList.kill();
                }
            } catch (Throwable ignored) {
            }
            return result;
        }
    }

}
