/*
 * Converts the Bundle delivered to zza into a BillingResult and, on success,
 * ExternalOfferReportingDetails parsed from a JSON string, then gives both to the listener. Each
 * path ends with one listener call and a return. The failure paths are a null bundle, a nonzero
 * response code and a JSONException. Each one logs an event through eventLogger, tagged with
 * requestCode, and supplies null details.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzz;

import org.json.JSONException;

final class ExternalOfferReportingDetailsCallback extends zzz {

    final ExternalOfferReportingDetailsListener listener;
    final zzch eventLogger;
    /**
     * Attached to every event this callback logs, so each event can be matched to the request that
     * produced it.
     */
    final int requestCode;

    ExternalOfferReportingDetailsCallback(ExternalOfferReportingDetailsListener listener, zzch eventLogger, int requestCode, zzbl marker) {
        this.listener = listener;
        this.eventLogger = eventLogger;
        this.requestCode = requestCode;
    }

    @Override
    public final void zza(Bundle bundle) throws RemoteException {
        int responseCode;
        if (bundle == null) {
            // A null bundle is logged as event 95 (all events here use 24 as the second value) and
            // reported with zzcj.zzk.
            this.eventLogger.zzb(zzcg.zzb(95, 24, zzcj.zzk), this.requestCode);
            this.listener.onExternalOfferReportingDetailsResponse(zzcj.zzk, null);
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{58542, 236, 199, 194, 194, 199, 192, 201, 237, 194, 199, 203, 192, 218});
        responseCode = com.google.android.gms.internal.play_billing.zze.zzb(bundle, tag);
        // Built once from the bundle's code and debug message. The same object goes to the
        // listener on the nonzero-code path and on the success path.
        BillingResult result = zzcj.zza(responseCode, com.google.android.gms.internal.play_billing.zze.zzh(bundle, tag));
        // Any nonzero code is treated as failure, logged as event 23, and forwarded with the
        // service's own code.
        if (responseCode != 0) {
            com.google.android.gms.internal.play_billing.zze.zzl(tag,
                    new StringBuilder(decrypt_string.decrypt(new int[]{10598, 5, 20, 3, 7, 18, 3, 35, 30, 18, 3, 20, 8, 7, 10, 41, 0, 0, 3, 20, 52, 3, 22, 9, 20, 18, 15, 8, 1, 34, 3, 18, 7, 15, 10, 21, 39, 21, 31, 8, 5, 78, 79, 70, 0, 7, 15, 10, 3, 2, 72, 70, 52, 3, 21, 22, 9, 8, 21, 3, 70, 5, 9, 2, 3, 92, 70})).append(responseCode).toString());
            this.eventLogger.zzb(zzcg.zzb(23, 24, result), this.requestCode);
            this.listener.onExternalOfferReportingDetailsResponse(result, null);
            return;
        }
        String json = bundle.getString(decrypt_string.decrypt(new int[]{826, 121, 104, 127, 123, 110, 127, 101, 127, 98, 110, 127, 104, 116, 123, 118, 101, 106, 123, 99, 119, 127, 116, 110, 101, 104, 127, 106, 117, 104, 110, 115, 116, 125, 101, 126, 127, 110, 123, 115, 118, 105}));
        ExternalOfferReportingDetails externalOfferReportingDetails;
        try {
            externalOfferReportingDetails = new ExternalOfferReportingDetails(json);
        } catch (JSONException e) {
            com.google.android.gms.internal.play_billing.zze.zzm(tag,
                    decrypt_string.decrypt(new int[]{27574, 243, 196, 196, 217, 196, 150, 193, 222, 211, 216, 150, 198, 215, 196, 197, 223, 216, 209, 150, 223, 216, 192, 215, 218, 223, 210, 150, 211, 206, 194, 211, 196, 216, 215, 218, 150, 217, 208, 208, 211, 196, 150, 196, 211, 198, 217, 196, 194, 223, 216, 209, 150, 210, 211, 194, 215, 223, 218, 197, 152, 150, 188, 150, 243, 206, 213, 211, 198, 194, 223, 217, 216, 140, 150}), e);
            this.eventLogger.zzb(zzcg.zzb(104, 24, zzcj.zzk), this.requestCode);
            this.listener.onExternalOfferReportingDetailsResponse(zzcj.zzk, null);
            return;
        }
        this.listener.onExternalOfferReportingDetailsResponse(result, externalOfferReportingDetails);
    }
}
