package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The cross-process service of the SDK's main process, as other processes reach it through the
 * binder pool (AidlConnectionManager): callbacks and download listeners registered by key, commands
 * answered with a bundle, and download events and states sent to it.
 */
public interface AppEventService extends IInterface {
    void registerCallback(String key, IInterface callback) throws RemoteException;

    void unregisterCallback(String key, IInterface callback) throws RemoteException;

    void registerListener(String key, IInterface listener) throws RemoteException;

    void unregisterListener(String key, IInterface listener) throws RemoteException;

    /** Hands a task's result (null on success, else the error) to the callback registered for it. */
    void dispatchResult(String taskId, String error) throws RemoteException;

    Bundle sendCommand(String key, String command, Bundle args) throws RemoteException;

    void sendEvent(String key, String event, long totalBytes, long currentBytes, String fileName, String appName)
            throws RemoteException;

    void reportDownloadStatus(String key, String tag, long totalBytes, long currentBytes, String fileName,
                              String extra) throws RemoteException;
}
