package com.google.android.gms.internal.play_billing;

import android.os.IInterface;
import android.os.RemoteException;

/** Service interface with one one-way call answering through a zzax callback. */
public interface zzav extends IInterface {
    void zza(String first, String second, zzax callback) throws RemoteException;
}
