package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.BroadcastListener;
import com.bytedance.sdk.openadsdk.core.BundleEventCallback;
import com.bytedance.sdk.openadsdk.core.IpcCallback;
import com.bytedance.sdk.openadsdk.core.MessageEventCallback;

/**
 * Common binder of the cross-process registries (one per callback kind). Each registry overrides
 * the calls of its own kind; the others do nothing.
 */
public abstract class AidlBase extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    public void registerCallback(String key, AdEventCallback callback) throws RemoteException {
    }

    public void dispatchEvent(String key, String eventType) throws RemoteException {
    }

    public void registerCallback(String key, BundleEventCallback callback) throws RemoteException {
    }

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
}
