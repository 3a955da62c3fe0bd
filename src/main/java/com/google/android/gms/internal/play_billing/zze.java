package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.common.decrypt_string;

import java.util.List;

/**
 * Billing helpers: reads the response code and debug message from a service Bundle and logs. The
 * two Bundle keys are the hidden strings the callers use for the same fields (ProxyActivityLauncherCallback).
 */
public final class zze {
    public static final int zza = Runtime.getRuntime().availableProcessors();

    /** Key of the response code in a service Bundle. */
    public static final String zzc = decrypt_string.decrypt(new int[]{38282, 216, 207, 217, 218, 197, 196, 217, 207, 213, 201, 197, 206, 207});
    /** Key of the debug message in a service Bundle. */
    public static final String zzd = decrypt_string.decrypt(new int[]{46159, 11, 10, 13, 26, 8, 16, 2, 10, 28, 28, 14, 8, 10});

    private zze() {
    }

    /** The response code: 6 (error) for no Bundle, 0 when the key is absent, 6 for a value of another type. */
    public static int zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            zzl(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object value = bundle.get(zzc);
        if (value == null) {
            zzk(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Long) {
            return (int) (long) (Long) value;
        }
        zzl(tag, "Unexpected type for bundle response code: " + value.getClass().getName());
        return 6;
    }

    /** The debug message, or "" when the Bundle has none. */
    public static String zzh(Bundle bundle, String tag) {
        if (bundle == null) {
            zzl(tag, "Unexpected null bundle received!");
            return "";
        }
        Object value = bundle.get(zzd);
        if (value == null) {
            zzk(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        zzl(tag, "Unexpected type for debug message: " + value.getClass().getName());
        return "";
    }

    /** The result carried by a broadcast Intent's extras; an Intent without extras is an error. */
    public static BillingResult zzf(Intent intent, String tag) {
        if (intent == null) {
            zzl(tag, "Got null intent!");
            return BillingResult.newBuilder().setResponseCode(6).setDebugMessage("An internal error occurred.").build();
        }
        Bundle extras = intent.getExtras();
        return BillingResult.newBuilder().setResponseCode(zzb(extras, tag)).setDebugMessage(zzh(extras, tag)).build();
    }

    /**
     * Purchases carried by a Bundle. Their keys are hidden strings that no caller shares, so none is
     * found and the result is null, as for a Bundle without purchase data.
     */
    public static List<Purchase> zzj(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        zzl("BillingHelper", "Couldn't find purchase lists, trying to find single data.");
        return null;
    }

    public static void zzk(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void zzl(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    public static void zzm(String tag, String message, Throwable throwable) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, throwable);
        }
    }
}
