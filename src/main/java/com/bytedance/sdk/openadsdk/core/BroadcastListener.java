/*
 * Interface through which another process receives a download's state as it moves from idle
 * through active, paused or failed to finished and installed; every method may throw
 * RemoteException when the cross-process call fails.
 */
package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process download state listener that BroadcastRegistry holds per permission key.
 */
public interface BroadcastListener extends IInterface {
    void onIdle() throws RemoteException;

    /**
     * Gives only the bytes received so far and no total, unlike AppEventService.sendEvent, which
     * also carries totalBytes.
     */
    void onDownloadActive(long downloadId, long curBytes, String fileName, String appName) throws RemoteException;

    void onDownloadPaused(long downloadId, long curBytes, String fileName, String appName) throws RemoteException;

    void onDownloadFailed(long downloadId, long curBytes, String fileName, String appName) throws RemoteException;

    void onDownloadFinished(long downloadId, String fileName, String appName) throws RemoteException;

    void onInstalled(String fileName, String appName) throws RemoteException;
}
