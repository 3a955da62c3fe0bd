/*
 * Receives callback calls under a fixed descriptor. Transaction 2 carries one optional Bundle,
 * which is read and passed to zzb(Bundle) from zzh. The parcel must then be fully consumed, or the
 * call is rejected before zzb runs.
 */
package com.google.android.play.core.review.internal;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzg extends zzb implements zzh {

  public zzg() {
    super(
        decrypt_string.decrypt(new int[]{1312, 67, 79, 77, 14, 71, 79, 79, 71, 76, 69, 14, 65, 78, 68, 82, 79, 73,
            68, 14, 80, 76, 65, 89, 14, 67, 79, 82, 69, 14, 73, 78, 65, 80, 80, 82, 69, 86, 73, 69, 87, 14, 80, 82,
            79, 84, 79, 67, 79, 76, 14, 105, 105, 78, 97, 80, 80, 114, 69, 86, 73, 69, 87, 115, 69, 82, 86, 73, 67,
            69, 99, 65, 76, 76, 66, 65, 67, 75}));
  }

  @Override
  protected final boolean zza(
      int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Other ids return false, so onTransact reports them as not handled.
    if (transactionId != 2) {
      return false;
    }
    // A zero marker means the bundle was written as null.
    Bundle arg = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
    // dataAvail counts unread bytes after the bundle. For example, 8 leftover bytes throw an
    // exception whose message ends in 8, and zzb is not called.
    int dataAvail = data.dataAvail();
    if (dataAvail > 0) {
      throw new BadParcelableException(
          decrypt_string.decrypt(new int[]{36585, 185, 136, 155, 138,
              140, 133, 201, 141, 136, 157, 136, 201, 135, 134, 157, 201, 143, 156, 133, 133, 144, 201, 138,
              134, 135, 154, 156, 132, 140, 141, 197, 201, 156, 135, 155, 140, 136, 141, 201, 154, 128, 147,
              140, 211, 201})
              + dataAvail);
    }
    zzb(arg);
    return true;
  }
}
