/*
 * Keeps a result value in zza, a zzu in zzb and a zzw in zzc. zzb(result) offers the result to the
 * zzu and drops all three references only if it is accepted. If the object is finalized while its
 * zzu is still set and not done, the zzu gets a zzs whose message includes zza. zzc.zzd(null) is
 * called when zzb(...) was never called.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzr {
  /**
   * Set by every call to zzb(Object), whether or not the listener accepts; finalize reads it to
   * decide whether zzc.zzd(null) must still run.
   */
  private boolean zzd;
  private zzw zzc = zzw.zze();

  zzu zzb;

  Object zza;

  zzr() {}

  @Override
  protected final void finalize() {
    // The field is read once so the null check and the later call use the same reference.
    zzu listener = this.zzb;
    if (listener != null && !listener.isDone()) {
      listener.zzc(
          new zzs(
              decrypt_string
                  .decrypt(new int[]{12020, 160, 156, 145, 212, 151, 155, 153, 132, 152, 145, 128,
                      145, 134, 212, 155, 150, 158, 145, 151, 128, 212, 131, 149, 135, 212, 147, 149, 134, 150, 149, 147,
                      145, 212, 151, 155, 152, 152, 145, 151, 128, 145, 144, 212, 217, 212, 128, 156, 157, 135, 212, 146,
                      129, 128, 129, 134, 145, 212, 131, 155, 129, 152, 144, 212, 155, 128, 156, 145, 134, 131, 157, 135,
                      145, 212, 154, 145, 130, 145, 134, 212, 151, 155, 153, 132, 152, 145, 128, 145, 218, 212, 160, 156,
                      145, 212, 128, 149, 147, 212, 131, 149, 135, 206, 212})
                  .concat(String.valueOf(zza))));
    }
    // This is skipped once zzb(...) has run, and also after a successful zzb(...) has cleared zzc.
    if (!zzd && zzc != null) {
      zzc.zzd(null);
    }
  }

  public final boolean zzb(Object result) {
    zzd = true;
    zzu listener = this.zzb;
    // False when no listener is set; otherwise the listener's zza decides.
    boolean success = listener != null && listener.zza(result);
    // References are dropped only on success, so a rejected result leaves zza, zzb and zzc in
    // place for finalize.
    if (success) {
      this.zza = null;
      this.zzb = null;
      zzc = null;
    }
    return success;
  }

  final void zza() {
    zza = null;
    zzb = null;
    zzc.zzd(null);
  }
}
