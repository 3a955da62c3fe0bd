package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process ad event callback that AdEventBroadcaster holds per key; each method is one of the
 * six event types the broadcaster dispatches.
 */
public interface AdEventCallback extends IInterface {
    void onFirstAdEvent() throws RemoteException;

    void onSecondAdEvent() throws RemoteException;

    void onThirdAdEvent() throws RemoteException;

    void onFourthAdEvent() throws RemoteException;

    void onFifthAdEvent() throws RemoteException;

    void onSixthAdEvent() throws RemoteException;
}
