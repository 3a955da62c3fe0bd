/*
 * Turns the Bundle delivered to zza into a BillingResult and, on success, an
 * AlternativeBillingOnlyReportingDetails parsed from a JSON string, then hands both to the
 * listener. Each path ends with one listener call and a return. The failure paths are a null
 * bundle, a nonzero response code and a JSONException. Each one logs an event through eventLogger,
 * tagged with requestCode, and passes null details.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzx;

import org.json.JSONException;

final class AlternativeBillingOnlyTokenCallback extends zzx {

    final AlternativeBillingOnlyReportingDetailsListener listener;
    final zzch eventLogger;
    /**
     * Passed along with every event this callback logs, so logged events can be matched to the
     * call that started them.
     */
    final int requestCode;

    AlternativeBillingOnlyTokenCallback(AlternativeBillingOnlyReportingDetailsListener listener, zzch eventLogger, int requestCode, zzbl marker) {
        this.listener = listener;
        this.eventLogger = eventLogger;
        this.requestCode = requestCode;
    }

    @Override
    public final void zza(Bundle bundle) throws RemoteException {
        int responseCode;
        // A null bundle is logged as event 71 (all events here use 15 as the second value) and
        // reported with the constant zzcj.zzk.
        if (bundle == null) {
            this.eventLogger.zzb(zzcg.zzb(71, 15, zzcj.zzk), this.requestCode);
            this.listener.onAlternativeBillingOnlyTokenResponse(zzcj.zzk, null);
            return;
        }
        // The same tag string serves as the key argument for reading the response values and as
        // the log tag for the zze logging calls below.
        String tag = decrypt_string.decrypt(new int[]{43699, 241, 218, 223, 223, 218, 221, 212, 240, 223, 218, 214, 221, 199});
        responseCode = com.google.android.gms.internal.play_billing.zze.zzb(bundle, tag);
        // The result is built before the code is checked, so the error branch and the success
        // branch pass on the same object, which keeps the bundle's debug message.
        BillingResult result = zzcj.zza(responseCode, com.google.android.gms.internal.play_billing.zze.zzh(bundle, tag));
        // Any nonzero code counts as failure: it is logged as event 23 and the listener gets the
        // service's own code, not zzcj.zzk.
        if (responseCode != 0) {
            com.google.android.gms.internal.play_billing.zze.zzl(tag,
                    new StringBuilder(decrypt_string.decrypt(new int[]{33660, 31, 14, 25, 29, 8, 25, 61, 16, 8, 25, 14, 18, 29, 8, 21, 10, 25, 62, 21, 16, 16, 21, 18, 27, 51, 18, 16, 5, 46, 25, 12, 19, 14, 8, 21, 18, 27, 56, 25, 8, 29, 21, 16, 15, 61, 15, 5, 18, 31, 84, 85, 92, 26, 29, 21, 16, 25, 24, 82, 92, 46, 25, 15, 12, 19, 18, 15, 25, 92, 31, 19, 24, 25, 70, 92})).append(responseCode).toString());
            this.eventLogger.zzb(zzcg.zzb(23, 15, result), this.requestCode);
            this.listener.onAlternativeBillingOnlyTokenResponse(result, null);
            return;
        }
        String json = bundle.getString(decrypt_string.decrypt(new int[]{18767, 12, 29, 10, 14, 27, 10, 16, 14, 3, 27, 10, 29, 1, 14, 27, 6, 25, 10, 16, 13, 6, 3, 3, 6, 1, 8, 16, 0, 1, 3, 22, 16, 29, 10, 31, 0, 29, 27, 6, 1, 8, 16, 11, 10, 27, 14, 6, 3, 28}));
        AlternativeBillingOnlyReportingDetails alternativeBillingOnlyReportingDetails;
        try {
            alternativeBillingOnlyReportingDetails = new AlternativeBillingOnlyReportingDetails(json);
        } catch (JSONException e) {
            com.google.android.gms.internal.play_billing.zze.zzm(tag,
                    decrypt_string.decrypt(new int[]{52324, 33, 22, 22, 11, 22, 68, 19, 12, 1, 10, 68, 20, 5, 22, 23, 13, 10, 3, 68, 13, 10, 18, 5, 8, 13, 0, 68, 5, 8, 16, 1, 22, 10, 5, 16, 13, 18, 1, 68, 6, 13, 8, 8, 13, 10, 3, 68, 11, 10, 8, 29, 68, 22, 1, 20, 11, 22, 16, 13, 10, 3, 68, 0, 1, 16, 5, 13, 8, 23, 74, 68, 110, 68, 33, 28, 7, 1, 20, 16, 13, 11, 10, 94, 68}), e);
            this.eventLogger.zzb(zzcg.zzb(72, 15, zzcj.zzk), this.requestCode);
            this.listener.onAlternativeBillingOnlyTokenResponse(zzcj.zzk, null);
            return;
        }
        this.listener.onAlternativeBillingOnlyTokenResponse(result, alternativeBillingOnlyReportingDetails);
    }
}
