/*
 * Gives each cross-process registry one Binder base that implements AppEventService, so the
 * service's generic calls reach typed hooks. The generic register call checks which callback
 * interface the argument implements and hands it to the matching overload. The listener, command,
 * event and result calls forward to typed hooks in the same way. Every typed hook here does
 * nothing, and dispatchBundleEvent returns null, so a registry only reacts to the kinds it
 * overrides.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.BroadcastListener;
import com.bytedance.sdk.openadsdk.core.BundleEventCallback;
import com.bytedance.sdk.openadsdk.core.IpcCallback;
import com.bytedance.sdk.openadsdk.core.MessageEventCallback;

/**
 * Common binder of the cross-process registries (one per callback kind). Each registry overrides
 * the calls of its own kind; the others do nothing.
 */
public abstract class AidlBase extends Binder implements AppEventService {

    /** The registry a binder from AidlConnectionManager is, or null. */
    public static AppEventService asInterface(IBinder binder) {
        // A null binder, or one that does not implement AppEventService, gives null; no proxy is
        // built.
        return binder instanceof AppEventService ? (AppEventService) binder : null;
    }

    public static AppEventService fromBinder(IBinder binder) {
        return asInterface(binder);
    }

    @Override
    public IBinder asBinder() {
        // The registry is its own binder, so the pool can hand it out directly.
        return this;
    }

    public void registerCallback(String key, AdEventCallback callback) throws RemoteException {
    }

    public void dispatchEvent(String key, String eventType) throws RemoteException {
    }

    public void registerCallback(String key, BundleEventCallback callback) throws RemoteException {
    }

    /**
     * Null is the reply of a registry that handles no bundles, and sendCommand passes it on
     * unchanged.
     */
    public Bundle dispatchBundleEvent(String key, String eventType, Bundle bundle) throws RemoteException {
        return null;
    }

    public void registerCallback(String key, MessageEventCallback callback) throws RemoteException {
    }

    public void notifyEvent(String key, String message) throws RemoteException {
    }

    public void registerCallback(String tag, IpcCallback callback) throws RemoteException {
    }

    public void dispatch(String tag, String event, Bundle ext) throws RemoteException {
    }

    public void register(String permission, BroadcastListener listener) throws RemoteException {
    }

    public void unregister(String permission, BroadcastListener listener) throws RemoteException {
    }

    public void dispatchEvent(String permission, String event, long downloadId, long curBytes,
                              String fileName, String appName) throws RemoteException {
    }

    /** The service's calls, handed to this registry's own calls by the callback's kind. */
    @Override
    public void registerCallback(String key, IInterface callback) throws RemoteException {
        // The checks run in this order and the first match wins, so a callback implementing
        // several kinds reaches only the first; a callback of none of these kinds is ignored.
        if (callback instanceof AdEventCallback) {
            registerCallback(key, (AdEventCallback) callback);
        } else if (callback instanceof BundleEventCallback) {
            registerCallback(key, (BundleEventCallback) callback);
        } else if (callback instanceof MessageEventCallback) {
            registerCallback(key, (MessageEventCallback) callback);
        } else if (callback instanceof IpcCallback) {
            registerCallback(key, (IpcCallback) callback);
        } else if (callback instanceof BroadcastListener) {
            // Broadcast listeners go to register, with the key used as the permission.
            register(key, (BroadcastListener) callback);
        }
    }

    @Override
    public void unregisterCallback(String key, IInterface callback) throws RemoteException {
        // Only broadcast listeners can be removed; unregistering any other kind does nothing.
        if (callback instanceof BroadcastListener) {
            unregister(key, (BroadcastListener) callback);
        }
    }

    @Override
    public void registerListener(String key, IInterface listener) throws RemoteException {
        // Listeners take the same route as callbacks, so both names reach the same typed hooks.
        registerCallback(key, listener);
    }

    @Override
    public void unregisterListener(String key, IInterface listener) throws RemoteException {
        unregisterCallback(key, listener);
    }

    @Override
    public Bundle sendCommand(String key, String command, Bundle args) throws RemoteException {
        // A command is treated as a bundle event: the command is its event type and args is its
        // bundle, and the reply is whatever dispatchBundleEvent returns.
        return dispatchBundleEvent(key, command, args);
    }

    @Override
    public void sendEvent(String key, String event, long totalBytes, long currentBytes, String fileName, String appName)
            throws RemoteException {
        // The arguments are passed in order to the six-argument dispatchEvent hook.
        dispatchEvent(key, event, totalBytes, currentBytes, fileName, appName);
    }

    @Override
    public void reportDownloadStatus(String key, String tag, long totalBytes, long currentBytes, String fileName,
                                     String extra) throws RemoteException {
        // Status reports use the same hook, with the tag in the event place and extra in the
        // appName place.
        dispatchEvent(key, tag, totalBytes, currentBytes, fileName, extra);
    }

    /** A task's result: no message when it finished, else its error. */
    public void dispatchResult(String key, String message) throws RemoteException {
        // Results go out only through notifyEvent, so only a registry that overrides it delivers
        // them.
        notifyEvent(key, message);
    }
}
