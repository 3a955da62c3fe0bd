/*
 * Has the same dispatch as zzx but a different fixed descriptor. Transaction code 1 is read as one
 * Bundle through zzas and passed to the abstract zza(Bundle) from zzaa, and other codes return
 * false.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzz extends zzar implements zzaa {
  public zzz() {
    super(
        decrypt_string.decrypt(new int[]{38738, 49, 61, 63, 124, 51, 60, 54, 32, 61, 59, 54, 124, 36, 55, 60, 54,
            59, 60, 53, 124, 48, 59, 62, 62, 59, 60, 53, 124, 27, 27, 60, 19, 34, 34, 16, 59, 62, 62, 59, 60, 53,
            17, 32, 55, 51, 38, 55, 23, 42, 38, 55, 32, 60, 51, 62, 2, 51, 43, 63, 55, 60, 38, 0, 55, 34, 61, 32,
            38, 59, 60, 53, 22, 55, 38, 51, 59, 62, 33, 17, 51, 62, 62, 48, 51, 49, 57}));
  }

  @Override
  protected final boolean zzb(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code == 1) {
      Bundle bundle = (Bundle) zzas.zza(data, Bundle.CREATOR);
      // Runs after the bundle is read and before zza(bundle) is called, as in zzx.
      zzas.zzb(data);
      zza(bundle);
      return true;
    }
    return false;
  }
}
