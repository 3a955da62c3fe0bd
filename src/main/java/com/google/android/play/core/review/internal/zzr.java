/*
 * Binder connection callbacks for zzt. Each callback logs the component name through zzt.zzf and
 * posts a task to the handler from zza.zzc(), instead of handling the event on the calling thread.
 */
package com.google.android.play.core.review.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

final class zzr implements ServiceConnection {
  final zzt zza;

  zzr(zzt owner, zzs handler) {
    super();
    this.zza = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder service) {
    zzt.zzf(zza)
        .zzc(decrypt_string.decrypt(new int[]{62813, 14, 56, 47, 43, 52, 62, 56, 30, 50, 51, 51, 56, 62, 41, 52, 50,
            51, 20, 48, 45, 49, 115, 50, 51, 14, 56, 47, 43, 52, 62, 56, 30, 50, 51, 51, 56, 62, 41, 56, 57, 117,
            120, 46, 116}), componentName);
    // The binder is handed to zzp, which runs later on the handler's thread.
    zza.zzc().post(new zzp(this, service));
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    zzt.zzf(zza)
        .zzc(decrypt_string.decrypt(new int[]{31482, 169, 159, 136, 140, 147, 153, 159, 185, 149, 148, 148, 159,
            153, 142, 147, 149, 148, 179, 151, 138, 150, 212, 149, 148, 169, 159, 136, 140, 147, 153, 159, 190, 147,
            137, 153, 149, 148, 148, 159, 153, 142, 159, 158, 210, 223, 137, 211}), componentName);
    // On disconnect zzq gets only this connection, since no binder is involved.
    zza.zzc().post(new zzq(this));
  }
}
