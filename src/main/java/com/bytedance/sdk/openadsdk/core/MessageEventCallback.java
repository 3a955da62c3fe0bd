package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process callback that MessageEventBroadcaster notifies once per key, with or without a
 * message.
 */
public interface MessageEventCallback extends IInterface {
    void onMessage() throws RemoteException;

    void onMessage(String message) throws RemoteException;
}
