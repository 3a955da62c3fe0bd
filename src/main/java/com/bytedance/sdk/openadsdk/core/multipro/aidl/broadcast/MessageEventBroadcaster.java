/*
 * Delivers a single string message, once, to a callback registered under a key. registerCallback
 * wraps a non-null callback in its own RemoteCallbackList and stores it in a static map,
 * synchronizing on the map and killing any list it replaces. notifyEvent removes the key's list,
 * calls onMessage on its callback, then kills the list. Each registration is therefore used up by
 * the first notifyEvent for its key, and later calls for that key do nothing until it is
 * registered again.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.MessageEventCallback;
import com.common.decrypt_string;

import java.util.HashMap;

public class MessageEventBroadcaster extends AidlBase {

    private static volatile MessageEventBroadcaster instance;

    public static MessageEventBroadcaster getInstance() {
        if (instance == null) {
            synchronized (MessageEventBroadcaster.class) {
                if (instance == null) {
                    instance = new MessageEventBroadcaster();
                }
            }
        }
        return instance;
    }

    /**
     * A plain HashMap, so every access locks on the map object itself; the lock covers only the
     * map operation, not the broadcast.
     */
    private static HashMap<String, RemoteCallbackList<MessageEventCallback>> callbacks = new HashMap<>();

    @Override
    public void registerCallback(String key, MessageEventCallback messageEventCallback) throws RemoteException {
        // A null callback is ignored and leaves any existing registration for the key in place.
        if (messageEventCallback == null) {
            return;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{48686, 99, 91, 66, 90, 71, 126, 92, 65, 77, 75, 93, 93}), decrypt_string.decrypt(new int[]{27040, 227, 207, 205, 205, 207, 206, 240, 197, 210, 205, 201, 211, 211, 201, 207, 206, 236, 201, 211, 212, 197, 206, 197, 210, 237, 193, 206, 193, 199, 197, 210, 233, 205, 208, 204, 128, 210, 197, 199, 201, 211, 212, 197, 210, 240, 197, 210, 205, 201, 211, 211, 201, 207, 206, 236, 201, 211, 212, 197, 206, 197, 210}));
        RemoteCallbackList<MessageEventCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(messageEventCallback);
        RemoteCallbackList<MessageEventCallback> previous;
        synchronized (callbacks) {
            // Only the put runs under the lock; killing the displaced list afterwards needs no map
            // access.
            previous = callbacks.put(key, callbackList);
        }
        if (previous != null) {
            previous.kill();
        }
    }

    @Override
    public void notifyEvent(String key, String message) throws RemoteException {
        LogUtils.log(decrypt_string.decrypt(new int[]{23023, 162, 154, 131, 155, 134, 191, 157, 128, 140, 138, 156, 156}), decrypt_string.decrypt(new int[]{35047, 215, 215, 215, 215, 215, 199, 164, 136, 138, 138, 136, 137, 183, 130, 149, 138, 142, 148, 148, 142, 136, 137, 171, 142, 148, 147, 130, 137, 130, 149, 170, 134, 137, 134, 128, 130, 149, 174, 138, 151, 139, 199, 133, 149, 136, 134, 131, 132, 134, 148, 147, 163, 142, 134, 139, 136, 128, 171, 142, 148, 147, 130, 137, 130, 149, 221, 199, 215, 215, 215, 215, 215}) + key + decrypt_string.decrypt(new int[]{10153, 133, 137}) + message);
        RemoteCallbackList<MessageEventCallback> callbackList;
        synchronized (callbacks) {
            // Using remove rather than get makes delivery one-shot, so a second notifyEvent for
            // the same key finds nothing and returns.
            callbackList = callbacks.remove(key);
        }
        if (callbackList == null) {
            return;
        }
        int cnt = callbackList.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            MessageEventCallback callback = callbackList.getBroadcastItem(i);
            if (callback != null) {
                LogUtils.log(decrypt_string.decrypt(new int[]{23023, 162, 154, 131, 155, 134, 191, 157, 128, 140, 138, 156, 156}), decrypt_string.decrypt(new int[]{26863, 172, 128, 130, 130, 128, 129, 191, 138, 157, 130, 134, 156, 156, 134, 128, 129, 163, 134, 156, 155, 138, 129, 138, 157, 162, 142, 129, 142, 136, 138, 157, 166, 130, 159, 131, 207, 141, 157, 128, 142, 139, 140, 142, 156, 155, 171, 134, 142, 131, 128, 136, 163, 134, 156, 155, 138, 129, 138, 157, 213, 207}) + key + decrypt_string.decrypt(new int[]{10153, 133, 137}) + message);
                // A null message selects the no-argument onMessage overload instead of passing
                // null to the callback.
                if (message == null) {
                    callback.onMessage();
                    continue;
                }
                callback.onMessage(message);
            }
        }
        callbackList.finishBroadcast();
        // Killing after finishBroadcast unregisters the callback, so this list, already out of the
        // map, delivers nothing more.
        callbackList.kill();
    }
}
