/*
 * Keeps, per string key, a RemoteCallbackList of BroadcastListener binders and fans download-state
 * events out to them. register adds a listener to its key's list. dispatchEvent goes through
 * notifyCallbacks, which picks a callback method by comparing the event name with decrypted
 * constants. unregister, or one particular event, removes a key's whole list and tears it down in
 * killCallbackList. The static map is shared through the lazily built singleton, and both
 * broadcasting and killing run while holding the registry object's lock.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.BroadcastListener;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.listener.BroadcastListenerImpl;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BroadcastRegistry extends AidlBase {
    /**
     * Created on the first getInstance call; volatile, so a thread that reads a non-null value
     * also sees a fully built object under the double-checked lock.
     */
    private static volatile BroadcastRegistry instance;
    /**
     * Static and synchronized, so single get, put and remove calls are atomic. register holds the
     * map's lock across its get and put, so that pair is atomic too.
     */
    private static Map<String, RemoteCallbackList<BroadcastListener>> callbacks =
            Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<BroadcastListener>>());

    /**
     * The outer null test skips the class lock once the instance exists. The inner test stops two
     * threads that both passed the first test from each creating an instance.
     */
    public static BroadcastRegistry getInstance() {
        if (instance == null) {
            synchronized (BroadcastRegistry.class) {
                if (instance == null) {
                    instance = new BroadcastRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String permission, BroadcastListener broadcastYpBase) throws RemoteException {
        // Locking the synchronized map itself makes get, create and put one step. Without it, two
        // first registrations for the same key could each create a list, and one put would
        // overwrite the other.
        synchronized (callbacks) {
            RemoteCallbackList<BroadcastListener> remoteCallbackList = callbacks.get(permission);
            if (remoteCallbackList == null) {
                remoteCallbackList = new RemoteCallbackList<BroadcastListener>();
            }
            // RemoteCallbackList.register returns false and adds nothing when the same binder is
            // already in the list, so a duplicate registration leaves a single entry. The put then
            // stores the list whether it was new or already present.
            remoteCallbackList.register(broadcastYpBase);
            callbacks.put(permission, remoteCallbackList);
        }


        // Logs the key, then the number of keys in the map rather than the number of listeners.
        LogUtils.d(decrypt_string.decrypt(new int[]{57301, 145, 152, 153, 188, 183, 152, 180, 187, 180, 178, 176, 167}), decrypt_string.decrypt(new int[]{27465, 40, 32, 45, 37, 105, 59, 44, 46, 32, 58, 61, 44, 59, 29, 29, 8, 57, 57, 13, 38, 62, 39, 37, 38, 40, 45, 5, 32, 58, 61, 44, 39, 44, 59, 101, 105, 36, 40, 61, 44, 59, 32, 40, 37, 4, 45, 124, 115}) + permission);
        LogUtils.d(decrypt_string.decrypt(new int[]{57301, 145, 152, 153, 188, 183, 152, 180, 187, 180, 178, 176, 167}), decrypt_string.decrypt(new int[]{30466, 99, 107, 102, 110, 34, 112, 103, 101, 107, 113, 118, 103, 112, 86, 86, 67, 114, 114, 70, 109, 117, 108, 110, 109, 99, 102, 78, 107, 113, 118, 103, 108, 103, 112, 46, 34, 111, 78, 107, 113, 118, 103, 108, 103, 112, 79, 99, 114, 34, 113, 107, 120, 103, 56}) + callbacks.size());
    }

    @Override
    public void unregister(String permission, BroadcastListener broadcastYpBase) throws RemoteException {
        if (callbacks == null) {
            LogUtils.d(decrypt_string.decrypt(new int[]{7101, 249, 240, 241, 212, 223, 240, 220, 211, 220, 218, 216, 207}), decrypt_string.decrypt(new int[]{7144, 137, 129, 140, 132, 200, 157, 134, 154, 141, 143, 129, 155, 156, 141, 154, 188, 188, 169, 152, 152, 172, 135, 159, 134, 132, 135, 137, 140, 164, 129, 155, 156, 141, 134, 141, 154, 200, 133, 164, 129, 155, 156, 141, 134, 141, 154, 165, 137, 152, 200, 213, 200, 134, 157, 132, 132, 196, 200, 133, 137, 156, 141, 154, 129, 137, 132, 165, 140, 221, 210}) + permission);
            return;
        }
        // Removes the whole list for the key, not just the passed listener, so every listener
        // under that key gets released. A key with no list only logs and returns.
        RemoteCallbackList<BroadcastListener> remoteCallbackList = callbacks.remove(permission);
        if (remoteCallbackList == null) {
            LogUtils.d(decrypt_string.decrypt(new int[]{7101, 249, 240, 241, 212, 223, 240, 220, 211, 220, 218, 216, 207}), decrypt_string.decrypt(new int[]{63068, 61, 53, 56, 48, 124, 41, 50, 46, 57, 59, 53, 47, 40, 57, 46, 8, 8, 29, 44, 44, 24, 51, 43, 50, 48, 51, 61, 56, 16, 53, 47, 40, 57, 50, 57, 46, 124, 63, 62, 47, 124, 97, 124, 50, 41, 48, 48, 112, 124, 49, 61, 40, 57, 46, 53, 61, 48, 17, 56, 105, 102}) + permission);
            return;
        }
        // Killing runs a broadcast on the list, so it takes the same object lock as
        // notifyCallbacks. This keeps their beginBroadcast/finishBroadcast pairs from nesting.
        synchronized (this) {
            killCallbackList(remoteCallbackList);
        }
        LogUtils.d(decrypt_string.decrypt(new int[]{7101, 249, 240, 241, 212, 223, 240, 220, 211, 220, 218, 216, 207}), decrypt_string.decrypt(new int[]{43432, 201, 193, 204, 196, 136, 221, 198, 218, 205, 207, 193, 219, 220, 205, 218, 252, 252, 233, 216, 216, 236, 199, 223, 198, 196, 199, 201, 204, 228, 193, 219, 220, 205, 198, 205, 218, 132, 136, 197, 201, 220, 205, 218, 193, 201, 196, 229, 204, 157, 146}) + permission);
        LogUtils.d(decrypt_string.decrypt(new int[]{7101, 249, 240, 241, 212, 223, 240, 220, 211, 220, 218, 216, 207}), decrypt_string.decrypt(new int[]{63560, 41, 33, 44, 36, 104, 61, 38, 58, 45, 47, 33, 59, 60, 45, 58, 28, 28, 9, 56, 56, 12, 39, 63, 38, 36, 39, 41, 44, 4, 33, 59, 60, 45, 38, 45, 58, 100, 104, 37, 4, 33, 59, 60, 45, 38, 45, 58, 5, 41, 56, 104, 59, 33, 50, 45, 114}) + callbacks.size());
    }


    @Override
    public void dispatchEvent(String permission, String event, long downloadId, long curByte, String curBytesStr, String totalBytesStr) throws RemoteException {
        // Delivery happens synchronously on the calling thread, inside the registry's object lock.
        notifyCallbacks(permission, event, downloadId, curByte, curBytesStr, totalBytesStr);
    }


    private void notifyCallbacks(String permission, String event, long downloadId, long curByte, String curBytesStr, String totalBytesStr) {
        synchronized (this) {
            try {
                if (callbacks == null) {
                    return;
                }

                // This event drops and kills every listener registered under the key.
                if (decrypt_string.decrypt(new int[]{63450, 168, 191, 185, 163, 185, 182, 191, 136, 191, 169}).equals(event)) {
                    // remove returns null for an unknown key, which killCallbackList ignores.
                    // Either way, no listener receives a per-event callback for this event.
                    killCallbackList(callbacks.remove(permission));
                    LogUtils.d(decrypt_string.decrypt(new int[]{63444, 144, 153, 152, 189, 182, 153, 181, 186, 181, 179, 177, 166}), decrypt_string.decrypt(new int[]{16165, 68, 76, 65, 73, 5, 64, 93, 64, 70, 80, 81, 64, 104, 80, 73, 81, 76, 117, 87, 74, 70, 64, 86, 86, 100, 85, 85, 97, 74, 82, 75, 73, 74, 68, 65, 102, 68, 73, 73, 103, 68, 70, 78, 5, 87, 64, 70, 92, 70, 73, 64, 5, 87, 64, 86, 9, 5, 72, 68, 81, 64, 87, 76, 68, 73, 104, 65, 16, 31}) + permission);
                    LogUtils.d(decrypt_string.decrypt(new int[]{3788, 136, 129, 128, 165, 174, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{13105, 80, 88, 85, 93, 17, 84, 73, 84, 82, 68, 69, 84, 124, 68, 93, 69, 88, 97, 67, 94, 82, 84, 66, 66, 112, 65, 65, 117, 94, 70, 95, 93, 94, 80, 85, 114, 80, 93, 93, 115, 80, 82, 90, 17, 67, 84, 82, 72, 82, 93, 84, 17, 67, 84, 66, 29, 17, 92, 125, 88, 66, 69, 84, 95, 84, 67, 124, 80, 65, 17, 66, 88, 75, 84, 84, 11}) + callbacks.size());
                    return;
                }
                // Unlike the kill path, get leaves the list in the map for later events.
                RemoteCallbackList<BroadcastListener> remoteCallbackList = callbacks.get(permission);
                if (remoteCallbackList != null) {
                    // beginBroadcast snapshots the live listeners and returns their count. With
                    // three registered, indices 0 to 2 are visited, and finishBroadcast has to run
                    // before the list's next beginBroadcast.
                    int num = remoteCallbackList.beginBroadcast();
                    for (int index = 0; index < num; index++) {
                        // A failing listener is logged and does not stop the broadcast to the others.
                        try {
                            BroadcastListener broadcastItem = remoteCallbackList.getBroadcastItem(index);
                            if (broadcastItem != null) {
                                // Each branch compares event against a decrypted constant, and an
                                // event matching none of them is skipped silently. Note that
                                // onDownloadFinished receives no current byte count, and
                                // onInstalled receives only the two strings.
                                if (decrypt_string.decrypt(new int[]{59859, 188, 189, 154, 183, 191, 182}).equals(event)) {
                                    broadcastItem.onIdle();
                                } else if (decrypt_string.decrypt(new int[]{25411, 44, 45, 7, 44, 52, 45, 47, 44, 34, 39, 2, 32, 55, 42, 53, 38}).equals(event)) {
                                    broadcastItem.onDownloadActive(downloadId, curByte, curBytesStr, totalBytesStr);
                                } else if (decrypt_string.decrypt(new int[]{24711, 232, 233, 195, 232, 240, 233, 235, 232, 230, 227, 215, 230, 242, 244, 226, 227}).equals(event)) {
                                    broadcastItem.onDownloadPaused(downloadId, curByte, curBytesStr, totalBytesStr);
                                } else if (decrypt_string.decrypt(new int[]{57288, 167, 166, 140, 167, 191, 166, 164, 167, 169, 172, 142, 169, 161, 164, 173, 172}).equals(event)) {
                                    broadcastItem.onDownloadFailed(downloadId, curByte, curBytesStr, totalBytesStr);
                                } else if (decrypt_string.decrypt(new int[]{44883, 60, 61, 23, 60, 36, 61, 63, 60, 50, 55, 21, 58, 61, 58, 32, 59, 54, 55}).equals(event)) {
                                    broadcastItem.onDownloadFinished(downloadId, curBytesStr, totalBytesStr);
                                } else if (decrypt_string.decrypt(new int[]{44774, 137, 136, 175, 136, 149, 146, 135, 138, 138, 131, 130}).equals(event)) {
                                    broadcastItem.onInstalled(curBytesStr, totalBytesStr);
                                }
                            }
                        } catch (Throwable th) {
                            LogUtils.e(decrypt_string.decrypt(new int[]{19518, 115, 75, 82, 74, 87, 110, 76, 81, 93, 91, 77, 77}), decrypt_string.decrypt(new int[]{24239, 238, 223, 223, 235, 192, 216, 193, 195, 192, 206, 203, 227, 198, 220, 219, 202, 193, 202, 221, 226, 206, 193, 206, 200, 202, 221, 230, 194, 223, 195, 143, 226, 218, 195, 219, 198, 255, 221, 192, 204, 202, 220, 220, 158, 149, 143}) + event + decrypt_string.decrypt(new int[]{5663, 63, 107, 119, 109, 112, 104, 108, 63, 90, 103, 124, 122, 111, 107, 118, 112, 113, 63, 37}), th);
                        }
                    }
                    remoteCallbackList.finishBroadcast();
                }
            } catch (Throwable th) {
                // Any error outside the per-listener try, such as one from beginBroadcast, is
                // logged and swallowed, so dispatchEvent does not throw it back to its caller.
                LogUtils.e(decrypt_string.decrypt(new int[]{3192, 53, 13, 20, 12, 17, 40, 10, 23, 27, 29, 11, 11}), decrypt_string.decrypt(new int[]{62627, 226, 211, 211, 231, 204, 212, 205, 207, 204, 194, 199, 239, 202, 208, 215, 198, 205, 198, 209, 238, 194, 205, 194, 196, 198, 209, 234, 206, 211, 207, 131, 238, 214, 207, 215, 202, 243, 209, 204, 192, 198, 208, 208, 145, 153, 131}) + event + decrypt_string.decrypt(new int[]{12506, 250, 174, 178, 168, 181, 173, 169, 250, 159, 162, 185, 191, 170, 174, 179, 181, 180, 250, 224}), th);
            }
        }
    }


    /**
     * Tears down one list. Every listener still in it is cast to BroadcastListenerImpl and
     * released, then the list is killed, which unregisters all its binders and makes later
     * register calls on it fail. A null list is ignored.
     */
    private void killCallbackList(RemoteCallbackList<BroadcastListener> remoteCallbackList) {
        if (remoteCallbackList != null) {
            try {
                int num = remoteCallbackList.beginBroadcast();
                for (int index = 0; index < num; index++) {
                    try {
                        BroadcastListener broadcastItem = remoteCallbackList.getBroadcastItem(index);
                        if (broadcastItem != null) {
                            // A listener of another type fails this cast. That item's error is
                            // caught and logged, and the loop moves on to the next index.
                            BroadcastListenerImpl listener = (BroadcastListenerImpl) broadcastItem;
                            listener.release();
                        }
                    } catch (Throwable th) {
                        LogUtils.e(decrypt_string.decrypt(new int[]{23466, 231, 223, 198, 222, 195, 250, 216, 197, 201, 207, 217, 217}), decrypt_string.decrypt(new int[]{3741, 239, 248, 254, 228, 254, 241, 248, 207, 248, 238, 172, 189, 233, 245, 239, 242, 234, 189, 216, 229, 254, 248, 237, 233, 244, 242, 243, 189, 167, 189}), th);
                    }
                }
                remoteCallbackList.finishBroadcast();
                // kill runs only after finishBroadcast. Because the loop catches errors per item,
                // one failing listener does not stop the list from being killed.
                remoteCallbackList.kill();
            } catch (Throwable th) {
                LogUtils.e(decrypt_string.decrypt(new int[]{23466, 231, 223, 198, 222, 195, 250, 216, 197, 201, 207, 217, 217}), decrypt_string.decrypt(new int[]{35451, 9, 30, 24, 2, 24, 23, 30, 41, 30, 8, 73, 91, 15, 19, 9, 20, 12, 91, 62, 3, 24, 30, 11, 15, 18, 20, 21, 91, 65, 91}), th);
            }
        }
    }
}
