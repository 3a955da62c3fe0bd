/*
 * Handles the Bundle delivered to zza and reports a BillingResult plus an optional BillingConfig
 * to the listener. The BillingConfig is parsed from a JSON string stored under a fixed key. The
 * response code and debug message go into a BillingResult.Builder so later checks can change the
 * code while keeping the message. Each failure path logs an event through eventLogger, tagged with
 * requestCode, and passes a null config. The four failure paths are a null bundle, a nonzero code,
 * a missing config key and a JSONException.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzad;

import org.json.JSONException;

final class BillingConfigCallback extends zzad {

    final BillingConfigResponseListener listener;
    final zzch eventLogger;
    final int requestCode;

    BillingConfigCallback(BillingConfigResponseListener listener, zzch eventLogger, int requestCode, zzbl marker) {
        this.listener = listener;
        this.eventLogger = eventLogger;
        this.requestCode = requestCode;
    }

    @Override
    public final void zza(Bundle bundle) throws RemoteException {
        int responseCode;
        if (bundle == null) {
            // A null bundle is logged as event 63 (all events here use 13 as the second value) and
            // reported with zzcj.zzk.
            this.eventLogger.zzb(zzcg.zzb(63, 13, zzcj.zzk), this.requestCode);
            this.listener.onBillingConfigResponse(zzcj.zzk, null);
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{20897, 227, 200, 205, 205, 200, 207, 198, 226, 205, 200, 196, 207, 213});
        responseCode = com.google.android.gms.internal.play_billing.zze.zzb(bundle, tag);
        String debugMessage = com.google.android.gms.internal.play_billing.zze.zzh(bundle, tag);
        // A builder is used here instead of zzcj.zza because the missing-key branch must override
        // the code with 6 and still keep the debug message.
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        // Any nonzero code is forwarded unchanged with null config and logged as event 23.
        if (responseCode != 0) {
            com.google.android.gms.internal.play_billing.zze.zzl(tag,
                    new StringBuilder(decrypt_string.decrypt(new int[]{56514, 165, 167, 182, 128, 171, 174, 174, 171, 172, 165, 129, 173, 172, 164, 171, 165, 234, 235, 226, 164, 163, 171, 174, 167, 166, 236, 226, 144, 167, 177, 178, 173, 172, 177, 167, 226, 161, 173, 166, 167, 248, 226})).append(responseCode).toString());
            BillingResult result = builder.build();
            this.eventLogger.zzb(zzcg.zzb(23, 13, result), this.requestCode);
            this.listener.onBillingConfigResponse(result, null);
            return;
        }
        String configKey = decrypt_string.decrypt(new int[]{47487, 61, 54, 51, 51, 54, 49, 56, 32, 60, 48, 49, 57, 54, 56});
        // The code can be 0 while the config is absent. For example, a bundle with code 0 and no
        // config key still reaches the listener with code 6, keeps the original debug message and
        // logs event 64.
        if (!bundle.containsKey(configKey)) {
            com.google.android.gms.internal.play_billing.zze.zzl(tag,
                     decrypt_string.decrypt(new int[]{42126, 233, 235, 250, 204, 231, 226, 226, 231, 224, 233, 205, 225, 224, 232, 231, 233, 166, 167, 174, 252, 235, 250, 251, 252, 224, 235, 234, 174, 239, 174, 236, 251, 224, 234, 226, 235, 174, 249, 231, 250, 230, 174, 224, 235, 231, 250, 230, 235, 252, 174, 239, 224, 174, 235, 252, 252, 225, 252, 174, 224, 225, 252, 174, 239, 174, 236, 231, 226, 226, 231, 224, 233, 174, 237, 225, 224, 232, 231, 233, 174, 252, 235, 253, 254, 225, 224, 253, 235}));
            builder.setResponseCode(6);
            BillingResult errorResult = builder.build();
            this.eventLogger.zzb(zzcg.zzb(64, 13, errorResult), this.requestCode);
            this.listener.onBillingConfigResponse(errorResult, null);
            return;
        }
        String json = bundle.getString(configKey);
        try {
            // The listener is called inside the try, so a JSONException thrown while building the
            // config skips the success call. Each build() call creates a fresh result with code 0.
            BillingConfig config = new BillingConfig(json);
            this.listener.onBillingConfigResponse(builder.build(), config);
        } catch (JSONException e) {
            com.google.android.gms.internal.play_billing.zze.zzm(tag,
                    decrypt_string.decrypt(new int[]{46345, 78, 102, 125, 41, 104, 41, 67, 90, 70, 71, 41, 108, 113, 106, 108, 121, 125, 96, 102, 103, 41, 125, 123, 112, 96, 103, 110, 41, 125, 102, 41, 109, 108, 106, 102, 109, 108, 41, 75, 96, 101, 101, 96, 103, 110, 74, 102, 103, 111, 96, 110, 39, 41, 3, 41, 76, 113, 106, 108, 121, 125, 96, 102, 103, 51, 41}), e);
            this.eventLogger.zzb(zzcg.zzb(65, 13, zzcj.zzk), this.requestCode);
            this.listener.onBillingConfigResponse(zzcj.zzk, null);
        }
    }
}
