/*
 * Declares a cross-process callback with nine calls, and a local binder base that maps each
 * generic call to a named ad event. The stub returns itself from asBinder, so callers in the same
 * process reach it directly. The stub does not implement onResult, so concrete subclasses must
 * supply it along with the abstract event methods.
 */
package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process ad callback that CallbackRegistry holds per ad tag and drives by event name.
 */
public interface IpcCallback extends IInterface {
    /**
     * The no-argument calls carry no data; their meaning is only which one was called, as
     * AdCallbackStub maps them.
     */
    void onNotify() throws RemoteException;

    void onSignal() throws RemoteException;

    void onTrigger() throws RemoteException;

    void onUpdate() throws RemoteException;

    void onChange() throws RemoteException;

    void onAction() throws RemoteException;

    void onRelease() throws RemoteException;

    /**
     * AdCallbackStub leaves this call to its subclasses.
     */
    void onResult(boolean success, int code, String msg, int retCode, String retMsg) throws RemoteException;

    void onSimpleResult(boolean success, int code, Bundle extra) throws RemoteException;

    /**
     * Local binder for an ad's listener (MainThreadCallback). The registry's events arrive in the
     * listener's order: show, click, skip, finish, error, pause; the removal event disconnects.
     */
    abstract class AdCallbackStub extends Binder implements IpcCallback {
        /**
         * Returning this lets the binder be passed across processes while in-process callers use
         * the object itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        public abstract void disconnect() throws RemoteException;

        public abstract void onShow() throws RemoteException;

        public abstract void onClick() throws RemoteException;

        public abstract void onSkip() throws RemoteException;

        public abstract void onFinish() throws RemoteException;

        public abstract void onError() throws RemoteException;

        public abstract void onPause() throws RemoteException;

        /**
         * Unlike the other event methods, this one declares no RemoteException.
         */
        public abstract void onResultBundle(boolean success, int rewardTotal, Bundle extra);

        @Override
        public void onNotify() throws RemoteException {
            onShow();
        }

        @Override
        public void onSignal() throws RemoteException {
            onClick();
        }

        @Override
        public void onTrigger() throws RemoteException {
            onSkip();
        }

        @Override
        public void onUpdate() throws RemoteException {
            onFinish();
        }

        @Override
        public void onChange() throws RemoteException {
            onError();
        }

        @Override
        public void onAction() throws RemoteException {
            onPause();
        }

        @Override
        public void onRelease() throws RemoteException {
            // The registry's removal event ends here, so the subclass drops its connection.
            disconnect();
        }

        @Override
        public void onSimpleResult(boolean success, int code, Bundle extra) throws RemoteException {
            // The code argument arrives in the subclass as rewardTotal.
            onResultBundle(success, code, extra);
        }
    }
}
