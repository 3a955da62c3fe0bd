/*
 * Receives Binder transactions under a fixed descriptor passed to zzar. Code 1 carries one Bundle,
 * which is read with zzas.zza and handed to the abstract zza(Bundle) from zzy. Any other code is
 * left unhandled.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzx extends zzar implements zzy {
  public zzx() {
    super(
        decrypt_string.decrypt(new int[]{23280, 147, 159, 157, 222, 145, 158, 148, 130, 159, 153, 148, 222, 134,
            149, 158, 148, 153, 158, 151, 222, 146, 153, 156, 156, 153, 158, 151, 222, 185, 185, 158, 177, 128, 128,
            178, 153, 156, 156, 153, 158, 151, 179, 130, 149, 145, 132, 149, 177, 156, 132, 149, 130, 158, 145, 132,
            153, 134, 149, 178, 153, 156, 156, 153, 158, 151, 191, 158, 156, 137, 164, 159, 155, 149, 158, 179, 145,
            156, 156, 146, 145, 147, 155}));
  }

  @Override
  protected final boolean zzb(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Only code 1 is handled; returning false for other codes reports the transaction as not
    // consumed.
    if (code == 1) {
      Bundle bundle = (Bundle) zzas.zza(data, Bundle.CREATOR);
      // Called on the same parcel after the bundle is read and before the callback runs.
      zzas.zzb(data);
      zza(bundle);
      return true;
    }
    return false;
  }
}
