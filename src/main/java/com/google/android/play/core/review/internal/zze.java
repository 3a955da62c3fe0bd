/*
 * Turns an IBinder into a zzf. It returns the same-process object when one is attached under the
 * fixed descriptor, and otherwise wraps the binder in a zzd proxy.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zze extends zzb implements zzf {

  public static zzf zzb(IBinder binder) {
    // A null binder gives null rather than a proxy.
    if (binder == null) {
      return null;
    }
    IInterface localInterface =
        binder.queryLocalInterface(
            decrypt_string.decrypt(new int[]{10212, 135, 139, 137, 202, 131, 139,
                139, 131, 136, 129, 202, 133, 138, 128, 150, 139, 141, 128, 202, 148, 136, 133, 157, 202, 135, 139, 150,
                129, 202, 141, 138, 133, 148, 148, 150, 129, 146, 141, 129, 147, 202, 148, 150, 139, 144, 139, 135, 139,
                136, 202, 173, 173, 138, 165, 148, 148, 182, 129, 146, 141, 129, 147, 183, 129, 150, 146, 141, 135, 129}));
    // In the same process this gives back the object attached by zzb's constructor, so calls skip
    // parceling.
    if (localInterface instanceof zzf) {
      return (zzf) localInterface;
    }
    // A remote binder, or a local one of another type, is wrapped in a proxy.
    return new zzd(binder);
  }

  protected zze() {
    super(null);
  }
}
