/*
 * A zzj step that releases one count under the lock from zzt.zzg. While other counts remain, it
 * only logs a message. Otherwise, if zzt.zzd is set, it unbinds the service and resets three
 * fields of zzt. The step ends with zzt.zzo.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

final class zzn extends zzj {
  final zzt zza;

  zzn(zzt owner) {
    this.zza = owner;
  }

  @Override
  public final void zza() {
    synchronized (zzt.zzg(this.zza)) {
      // The get() check keeps the counter from going below zero. For example, 2 becomes 1 and
      // returns early, 1 becomes 0 and continues, and 0 is not decremented.
      if (zzt.zzi(this.zza).get() > 0 && zzt.zzi(this.zza).decrementAndGet() > 0) {
        zzt.zzf(this.zza).zzc(decrypt_string.decrypt(new int[]{46815, 147, 186, 190, 169, 182, 177, 184, 255, 171, 183,
            186, 255, 188, 176, 177, 177, 186, 188, 171, 182, 176, 177, 255, 176, 175, 186, 177,
            255, 185, 176, 173, 255, 176, 171, 183, 186, 173, 255, 176, 177, 184, 176, 182, 177,
            184, 255, 188, 190, 179, 179, 172, 241}));
        return;
      }
      // Teardown runs only when zzt.zzd is not null.
      if (zzt.zzd(this.zza) != null) {
        zzt.zzf(this.zza).zzc(decrypt_string.decrypt(new int[]{8456, 93, 102, 106, 97, 102, 108, 40, 110, 122, 103, 101,
            40, 123, 109, 122, 126, 97, 107, 109, 38}));

        // The service is unbound with the connection from zzt.zzb before the flag and the two
        // references are cleared.
        zzt.zza(this.zza).unbindService(zzt.zzb(this.zza));
        zzt.zzl(this.zza, false);
        zzt.zzm(this.zza, null);
        zzt.zzk(this.zza, null);
      }
      // Reached in both the teardown and the no-op case, but not after the early return.
      zzt.zzo(this.zza);
    }
  }
}
