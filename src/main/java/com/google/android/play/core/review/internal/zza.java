/*
 * Sending side of a Binder interface around a remote IBinder. Callers get a parcel from zza(),
 * which already holds the interface token. They append their arguments and pass the parcel to zzb,
 * which sends it one-way and recycles it.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zza implements IInterface {

  private final IBinder zza;

  private final String zzb;

  protected zza(IBinder remote, String descriptor) {
    this.zza = remote;
    this.zzb =
        decrypt_string.decrypt(new int[]{60122, 185, 181, 183, 244, 189, 181, 181, 189, 182, 191, 244, 187, 180,
            190, 168, 181, 179, 190, 244, 170, 182, 187, 163, 244, 185, 181, 168, 191, 244, 179, 180, 187, 170, 170,
            168, 191, 172, 179, 191, 173, 244, 170, 168, 181, 174, 181, 185, 181, 182, 244, 147, 147, 180, 155, 170,
            170, 136, 191, 172, 179, 191, 173, 137, 191, 168, 172, 179, 185, 191});
  }

  @Override
  public final IBinder asBinder() {
    return zza;
  }

  protected final Parcel zza() {
    Parcel requestParcel = Parcel.obtain();
    // The token comes first because the receiving zzb checks it with enforceInterface before
    // reading anything else.
    requestParcel.writeInterfaceToken(zzb);
    return requestParcel;
  }

  protected final void zzb(int transactionId, Parcel parcel) throws RemoteException {
    try {
      // FLAG_ONEWAY with a null reply means the call returns without waiting for the remote side.
      // The code is always 2.
      zza.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
    } finally {
      // Recycled in finally even if transact throws, so callers must not touch the parcel after
      // this call.
      parcel.recycle();
    }
  }
}
