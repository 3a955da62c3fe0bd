package com.google.android.gms.internal.play_billing;

import android.os.IInterface;
import android.os.RemoteException;

/** Callback carrying one int result. */
public interface zzax extends IInterface {
    void zza(int result) throws RemoteException;
}
