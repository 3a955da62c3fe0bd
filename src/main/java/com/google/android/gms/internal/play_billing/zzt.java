/*
 * Builds a text description for the zzu in zzg. It reads that zzu's zza with get(), which may give
 * null, and casts the value to zzr. If null, a fixed message is returned; otherwise the zzr's zza
 * is wrapped between two fixed pieces.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

final class zzt extends zzq {
  final zzu zzg;

  zzt(zzu owner) {
    this.zzg = owner;
  }

  @Override
  protected final String zza() {
    zzr holder = (zzr) zzg.zza.get();
    if (holder == null) {
      return decrypt_string.decrypt(new int[]{20982, 181, 153, 155, 134, 154, 147, 130, 147, 132, 214, 153, 148,
          156, 147, 149, 130, 214, 158, 151, 133, 214, 148, 147, 147, 152, 214, 145, 151, 132, 148, 151, 145,
          147, 214, 149, 153, 154, 154, 147, 149, 130, 147, 146, 218, 214, 144, 131, 130, 131, 132, 147, 214,
          129, 159, 154, 154, 214, 144, 151, 159, 154, 214, 133, 153, 153, 152});
    }
    // String.valueOf turns a null zza into the text "null" instead of throwing.
    String result = String.valueOf(holder.zza);
    return decrypt_string
        .decrypt(new int[]{27213, 57, 44, 42, 112, 22})
        .concat(result)
        .concat(decrypt_string.decrypt(new int[]{32548, 121}));
  }
}
