/*
 * A zzj step run under the lock from zzt.zzg. It calls zzt.zzn with the stored completion source
 * and increments the counter from zzt.zzi. When the counter was already positive, it logs a
 * message. It then hands the next zzj to zzt.zzp.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzm extends zzj {

  final TaskCompletionSource zza;
  final zzj zzb;

  final zzt zzc;

  zzm(zzt owner,
      TaskCompletionSource source,
      TaskCompletionSource taskSource,
      zzj next) {
    super(source);
    this.zza = taskSource;
    this.zzb = next;
    this.zzc = owner;
  }

  @Override
  public final void zza() {
    // zzn locks the same object, so the counter changes in these two classes never interleave.
    synchronized (zzt.zzg(this.zzc)) {
      zzt.zzn(this.zzc, this.zza);
      // getAndIncrement returns the old value, so a caller that finds 1 logs the message and
      // leaves 2.
      if (zzt.zzi(this.zzc).getAndIncrement() > 0) {
        zzt.zzf(this.zzc).zzc(
            decrypt_string.decrypt(new int[]{9824, 33, 12, 18, 5, 1, 4, 25, 64, 3, 15, 14, 14, 5, 3, 20, 5,
                4, 64, 20, 15, 64, 20, 8, 5, 64, 19, 5, 18, 22, 9, 3, 5, 78})
        );
      }

      // The next step is passed on whether or not the message was logged.
      zzt.zzp(this.zzc, this.zzb);
    }
  }
}
