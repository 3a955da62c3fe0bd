package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback from the billing service carrying one result Bundle. */
public interface zzy extends IInterface {
    void zza(Bundle bundle) throws RemoteException;
}
