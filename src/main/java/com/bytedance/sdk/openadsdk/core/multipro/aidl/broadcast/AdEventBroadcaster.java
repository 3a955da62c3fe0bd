/*
 * Keeps one remote callback per string key and passes named ad events to it across process
 * boundaries. registerCallback stores a fresh RemoteCallbackList holding the new callback in a
 * static map and kills any list it displaces. dispatchEvent hands off to broadcastEvent, which
 * picks the list for the key and calls the callback method that matches the event type.
 * Registration and broadcasting both synchronize on this object, so a list is not swapped while a
 * broadcast is using it. One decoded event type removes the key's entry before broadcasting, which
 * makes it the last event that key receives.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdEventBroadcaster extends AidlBase {

    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully constructed object to other threads.
     */
    private static volatile AdEventBroadcaster instance;

    public static AdEventBroadcaster getInstance() {
        if (instance == null) {
            synchronized (AdEventBroadcaster.class) {
                if (instance == null) {
                    instance = new AdEventBroadcaster();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it is shared by every instance; each key maps to a list that registerCallback
     * fills with exactly one callback.
     */
    private static Map<String, RemoteCallbackList<AdEventCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<AdEventCallback>>());

    @Override
    public synchronized void registerCallback(String key, AdEventCallback adEventCallback) throws RemoteException {
        // A new list per registration means a second registration for the same key replaces the
        // first callback instead of adding to it; killing the old list unregisters that callback
        // so it gets no further events.
        RemoteCallbackList<AdEventCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(adEventCallback);
        RemoteCallbackList<AdEventCallback> oldList = callbacks.put(key, callbackList);
        if (oldList != null) {
            oldList.kill();
        }
    }

    @Override
    public void dispatchEvent(String key, String eventType) throws RemoteException {
        broadcastEvent(key, eventType);
    }

    private void broadcastEvent(String key, String eventType) {
        synchronized (this) {
            try {
                if (callbacks == null) {
                    return;
                }
                RemoteCallbackList<AdEventCallback> callbackList;
                // For this event type the entry is taken out of the map, so later dispatches for
                // the same key return early at the null check below.
                if (decrypt_string.decrypt(new int[]{24854, 100, 115, 117, 111, 117, 122, 115, 68, 115, 101}).equals(eventType)) {
                    callbackList = callbacks.remove(key);
                } else {
                    callbackList = callbacks.get(key);
                }
                if (callbackList == null) {
                    return;
                }

                // beginBroadcast returns how many registered callbacks are still alive; items may
                // only be read between it and finishBroadcast, and finishBroadcast must run before
                // the next beginBroadcast on this list.
                int cnt = callbackList.beginBroadcast();
                for (int i = 0; i < cnt; i++) {
                    // A failing callback is logged and the broadcast goes on with the next one.
                    try {
                        AdEventCallback callback = callbackList.getBroadcastItem(i);
                        if (callback == null) {
                            continue;
                        }
                        // An event type with no matching branch reaches no callback method and is
                        // skipped without logging.
                        if (decrypt_string.decrypt(new int[]{12232, 167, 166, 137, 172, 155, 160, 167, 191}).equals(eventType)) {
                            callback.onFirstAdEvent();
                        } else if (decrypt_string.decrypt(new int[]{59468, 35, 34, 13, 40, 15, 32, 35, 63, 41}).equals(eventType)) {
                            callback.onSecondAdEvent();
                        } else if (decrypt_string.decrypt(new int[]{3249, 222, 223, 231, 216, 213, 212, 222, 242, 222, 220, 193, 221, 212, 197, 212}).equals(eventType)) {
                            callback.onThirdAdEvent();
                        } else if (decrypt_string.decrypt(new int[]{60231, 40, 41, 20, 44, 46, 55, 55, 34, 35, 17, 46, 35, 34, 40}).equals(eventType)) {
                            callback.onFourthAdEvent();
                        } else if (decrypt_string.decrypt(new int[]{63804, 83, 82, 125, 88, 106, 85, 88, 89, 83, 126, 93, 78, 127, 80, 85, 95, 87}).equals(eventType)) {
                            callback.onFifthAdEvent();
                        } else if (decrypt_string.decrypt(new int[]{750, 156, 139, 141, 151, 141, 130, 139, 188, 139, 157}).equals(eventType)) {
                            callback.onSixthAdEvent();
                        }
                    } catch (Throwable e) {
                        LogUtils.e(decrypt_string.decrypt(new int[]{56474, 215, 239, 246, 238, 243, 202, 232, 245, 249, 255, 233, 233}), decrypt_string.decrypt(new int[]{33074, 84, 71, 94, 94, 97, 81, 64, 87, 87, 92, 0, 18, 95, 87, 70, 90, 93, 86, 18}) + eventType + decrypt_string.decrypt(new int[]{21395, 179, 231, 251, 225, 252, 228, 224, 179, 214, 235, 240, 246, 227, 231, 250, 252, 253, 179, 169}), e);
                    }
                }

                callbackList.finishBroadcast();
                // Killing after finishBroadcast unregisters the callback and blocks any further
                // registration on this list.
                if (decrypt_string.decrypt(new int[]{46040, 170, 189, 187, 161, 187, 180, 189, 138, 189, 171}).equals(eventType)) {
                    callbackList.kill();
                }
            } catch (Throwable e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{62402, 143, 183, 174, 182, 171, 146, 176, 173, 161, 167, 177, 177}), decrypt_string.decrypt(new int[]{6269, 27, 8, 17, 17, 46, 30, 15, 24, 24, 19, 76, 93, 16, 24, 9, 21, 18, 25, 93}) + eventType + decrypt_string.decrypt(new int[]{27250, 82, 6, 26, 0, 29, 5, 1, 82, 55, 10, 17, 23, 2, 6, 27, 29, 28, 82, 72}), e);
            }
        }
    }

}
