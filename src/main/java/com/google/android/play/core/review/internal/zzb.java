/*
 * Base class for objects that receive Binder calls. The constructor attaches this object under a
 * fixed descriptor, so a same-process queryLocalInterface returns it directly. onTransact checks
 * the interface token on user transaction codes and forwards every code to zza, which subclasses
 * override.
 */
package com.google.android.play.core.review.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zzb extends Binder implements IInterface {

  protected zzb(String descriptor) {

    // Attaching this object is what lets zze.zzb find it through queryLocalInterface without a
    // proxy.
    attachInterface(
        this,
        decrypt_string.decrypt(new int[]{4902, 69, 73, 75, 8, 65, 73, 73, 65, 74, 67, 8, 71, 72, 66, 84, 73, 79,
            66, 8, 86, 74, 71, 95, 8, 69, 73, 84, 67, 8, 79, 72, 71, 86, 86, 84, 67, 80, 79, 67, 81, 8, 86, 84, 73,
            82, 73, 69, 73, 74, 8, 111, 111, 72, 103, 86, 86, 116, 67, 80, 79, 67, 81, 117, 67, 84, 80, 79, 69, 67,
            101, 71, 74, 74, 68, 71, 69, 77}));
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // 16777215 is IBinder.LAST_CALL_TRANSACTION, the top of the user code range.
    if (code > 16777215) {
      // Codes above the user range are system transactions that Binder handles itself.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // enforceInterface throws a SecurityException when the sender's token differs from this
      // descriptor, so zza only sees matching calls.
      data.enforceInterface(getInterfaceDescriptor());
    }
    // System codes that super did not handle also reach zza.
    return zza(code, data, reply, flags);
  }

  protected boolean zza(int transactionId, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // The base version throws a NullPointerException; zzg overrides it.
    throw null;
  }
}
