/*
 * Wraps a listener in this process in a binder that forwards each download callback to it;
 * release() cuts the link, and later callbacks are dropped. The delegate is volatile, and each
 * callback reads it once into a local, so a release on another thread between the check and the
 * call cannot cause a null dereference.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.BroadcastListener;

/**
 * Local binder registered with BroadcastRegistry: relays the download states to a listener in this
 * process until release() drops it.
 */
public class BroadcastListenerImpl extends Binder implements BroadcastListener {

    /**
     * Null after release(); from then on every callback returns without effect.
     */
    private volatile BroadcastListener delegate;

    public BroadcastListenerImpl(BroadcastListener delegate) {
        this.delegate = delegate;
    }

    public void release() {
        // Nothing is unregistered here; the binder can still receive calls, but it stops
        // forwarding them.
        delegate = null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onIdle() throws RemoteException {
        // Checking and calling through the same local ensures the listener that passed the check
        // is the one called.
        BroadcastListener l = delegate;
        if (l != null) l.onIdle();
    }

    @Override
    public void onDownloadActive(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
        BroadcastListener l = delegate;
        if (l != null) l.onDownloadActive(downloadId, curBytes, fileName, appName);
    }

    @Override
    public void onDownloadPaused(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
        BroadcastListener l = delegate;
        if (l != null) l.onDownloadPaused(downloadId, curBytes, fileName, appName);
    }

    @Override
    public void onDownloadFailed(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
        BroadcastListener l = delegate;
        if (l != null) l.onDownloadFailed(downloadId, curBytes, fileName, appName);
    }

    @Override
    public void onDownloadFinished(long downloadId, String fileName, String appName) throws RemoteException {
        BroadcastListener l = delegate;
        if (l != null) l.onDownloadFinished(downloadId, fileName, appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) throws RemoteException {
        BroadcastListener l = delegate;
        if (l != null) l.onInstalled(fileName, appName);
    }
}
