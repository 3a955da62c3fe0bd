package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process download callback of one ad: started, progress, paused, complete, failed and the
 * file's URL and hash. BroadcastRegistry drives it as a BroadcastListener.
 */
public interface AdRequestItem extends IInterface {
    void notifyStart() throws RemoteException;

    void notifyProgress(long current, long total, String name, String url) throws RemoteException;

    void notifyPaused(long current, long total, String name, String url) throws RemoteException;

    void notifyComplete(long current, long total, String name, String url) throws RemoteException;

    void notifyFailed(long id, String name, String url) throws RemoteException;

    void notifyUrl(String apkUrl, String fileHash) throws RemoteException;

    /**
     * Local binder of a download callback (DownloadCallbackRelay). The registry's events map by
     * the relay's argument lists: idle starts, active is progress, paused, failed (with the
     * current bytes) completes, finished (without) fails, installed gives the URL and hash.
     */
    abstract class DownloadCallbackStub extends Binder implements AdRequestItem, BroadcastListener {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onIdle() throws RemoteException {
            notifyStart();
        }

        @Override
        public void onDownloadActive(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
            notifyProgress(downloadId, curBytes, fileName, appName);
        }

        @Override
        public void onDownloadPaused(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
            notifyPaused(downloadId, curBytes, fileName, appName);
        }

        @Override
        public void onDownloadFailed(long downloadId, long curBytes, String fileName, String appName) throws RemoteException {
            notifyComplete(downloadId, curBytes, fileName, appName);
        }

        @Override
        public void onDownloadFinished(long downloadId, String fileName, String appName) throws RemoteException {
            notifyFailed(downloadId, fileName, appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) throws RemoteException {
            notifyUrl(fileName, appName);
        }
    }
}
