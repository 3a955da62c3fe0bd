package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process player events: the player's process tells the listener's process that the player
 * disconnected, paused or stopped.
 */
public interface PlayerAidl extends IInterface {
    void notifyDisconnect() throws RemoteException;

    void notifyPause() throws RemoteException;

    void notifyStop() throws RemoteException;

    /** Local binder of a player listener (PlayerCallbackRelay). */
    abstract class PlayerCallbackStub extends Binder implements PlayerAidl {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
