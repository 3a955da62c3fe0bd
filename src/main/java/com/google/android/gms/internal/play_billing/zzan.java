/*
 * Every method takes an int version as its first argument and declares RemoteException, since each
 * call goes through a binder and can fail on the far side.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The billing service interface: twelve two-way calls and eight one-way calls with a listener. */
public interface zzan extends IInterface {
    /**
     * zza, zzc and zzy return a plain int; the other two-way calls return a Bundle.
     */
    int zza(int version, String first, String second) throws RemoteException;

    int zzc(int version, String first, String second, Bundle bundle) throws RemoteException;

    Bundle zzd(int version, String first, String second, Bundle bundle) throws RemoteException;

    Bundle zze(int version, String first, String second, Bundle bundle) throws RemoteException;

    Bundle zzf(int version, String first, String second, String third, String fourth) throws RemoteException;

    Bundle zzg(int version, String first, String second, String third, String fourth, Bundle bundle) throws RemoteException;

    Bundle zzh(int version, String first, String second, String third, Bundle bundle) throws RemoteException;

    Bundle zzi(int version, String first, String second, String third) throws RemoteException;

    Bundle zzj(int version, String first, String second, String third, Bundle bundle) throws RemoteException;

    Bundle zzk(int version, String first, String second, Bundle bundle) throws RemoteException;

    /**
     * zzl is the only call that takes two Bundles.
     */
    Bundle zzl(int version, String first, String second, Bundle bundle, Bundle bundle2) throws RemoteException;

    /**
     * zzm through zzt return void and each takes its own listener type; for the listener types
     * whose code is shown, the outcome comes back as one Bundle through their zza method.
     */
    void zzm(int version, String first, Bundle bundle, zzy listener) throws RemoteException;

    void zzn(int version, String first, Bundle bundle, zzaa listener) throws RemoteException;

    void zzo(int version, String first, Bundle bundle, zzac listener) throws RemoteException;

    void zzp(int version, String first, Bundle bundle, zzae listener) throws RemoteException;

    void zzq(int version, String first, Bundle bundle, zzag listener) throws RemoteException;

    void zzr(int version, String first, Bundle bundle, zzai listener) throws RemoteException;

    void zzs(int version, String first, Bundle bundle, zzak listener) throws RemoteException;

    void zzt(int version, String first, Bundle bundle, zzap listener) throws RemoteException;

    /**
     * zzy has the same parameter list as zza but is a separate call.
     */
    int zzy(int version, String first, String second) throws RemoteException;
}
