/*
 * Proxy for zzf built on zza. zzc writes a package name, a bundle and a callback binder into a
 * token-prefixed parcel and sends it one-way. Nothing is returned; any answer comes back through
 * the callback.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzd extends zza implements zzf {

  zzd(IBinder binder) {
    super(
        binder,
        decrypt_string.decrypt(new int[]{19842, 225, 237, 239, 172, 229, 237, 237, 229, 238, 231, 172, 227, 236,
            230, 240, 237, 235, 230, 172, 242, 238, 227, 251, 172, 225, 237, 240, 231, 172, 235, 236, 227, 242, 242,
            240, 231, 244, 235, 231, 245, 172, 242, 240, 237, 246, 237, 225, 237, 238, 172, 203, 203, 236, 195, 242,
            242, 208, 231, 244, 235, 231, 245, 209, 231, 240, 244, 235, 225, 231}));
  }

  @Override
  public final void zzc(String packageName, Bundle bundle, zzh callback) throws RemoteException {
    Parcel parcel = zza();
    parcel.writeString(packageName);
    // Non-null marker followed by the bundle itself.
    parcel.writeInt(1);
    // The bundle is written directly, so passing null would throw.
    bundle.writeToParcel(parcel, 0);
    // The cast requires the zzh passed in to also be an IBinder, as zzg subclasses are.
    parcel.writeStrongBinder((IBinder) callback);
    // zzb sends the parcel and recycles it, so it is not used afterwards.
    zzb(2, parcel);
  }
}
