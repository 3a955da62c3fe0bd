/*
 * Receives billing broadcasts, turns their extras into a BillingResult plus purchases or
 * user-choice data, and hands the results to the listeners held by the BillingReceiverManager
 * given at construction. onReceive picks a path by the intent action: two actions deliver purchase
 * updates, and a third delivers data that goes to either the user choice listener or the event
 * handler. Each path also passes a record to the manager's logger, and logBillingFailure covers
 * non-zero response codes. register, registerWithPermission and unregister share one registered
 * flag under the instance lock, so the receiver is never registered twice at once.
 */
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzgw;
import com.google.android.gms.internal.play_billing.zzjz;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BillingBroadcastReceiver extends BroadcastReceiver {
    /**
     * Chooses RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED when registering on API 33 and above;
     * older versions ignore it.
     */
    private final boolean exported;

    final BillingReceiverManager manager;
    /**
     * True from a completed register call until the next unregister; only the synchronized methods
     * touch it, so concurrent calls cannot register the receiver twice.
     */
    private boolean registered;

    BillingBroadcastReceiver(BillingReceiverManager billingReceiverManager, boolean exported) {
        manager = billingReceiverManager;
        this.exported = exported;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String tag = decrypt_string.decrypt(new int[]{43701, 247, 220, 217, 217, 220, 219, 210, 247, 199, 218, 212, 209, 214, 212, 198, 193, 248, 212, 219, 212, 210, 208, 199});

        // Without extras there is nothing to parse, so the listener gets zzcj.zzk with a null
        // purchase list; this is the only path that checks the purchases listener for null before
        // calling it.
        if (extras == null) {
            zze.zzl(tag, decrypt_string.decrypt(new int[]{35979, 201, 254, 229, 239, 231, 238, 171, 226, 248, 171, 229, 254, 231, 231, 165}));
            manager.getLogger().zza(zzcg.zzb(11, 1, zzcj.zzk));
            if (manager.getPurchasesListener() != null) {
                manager.getPurchasesListener().onPurchasesUpdated(zzcj.zzk, null);
            }
            return;
        }

        // Computed before the action is examined; both action branches use this result.
        BillingResult billingResult = zze.zzf(intent, tag);
        String action = intent.getAction();

        // The source value (1 or 2) is passed along with every logged response
        String parsedData = extras.getString(decrypt_string.decrypt(new int[]{27690, 99, 100, 126, 111, 100, 126, 117, 121, 101, 127, 120, 105, 111}));
        // Example: if the extra holds exactly the fixed string, source is 2; any other value gives
        // 1.
        int source = !Objects.equals(parsedData, decrypt_string.decrypt(new int[]{3851, 71, 74, 94, 69, 72, 67, 84, 73, 66, 71, 71, 66, 69, 76, 84, 77, 71, 68, 92}))? 1 : 2;

        // Either of these two actions is a purchase update: the listener gets the result and the
        // purchases from zze.zzj whatever the response code, and only the logging differs between
        // code 0 and a failure.
        if (action.equals(decrypt_string.decrypt(new int[]{51889, 210, 222, 220, 159, 208, 223, 213, 195, 222, 216, 213, 159, 199, 212, 223, 213, 216, 223, 214, 159, 211, 216, 221, 221, 216, 223, 214, 159, 225, 228, 227, 242, 249, 240, 226, 244, 226, 238, 228, 225, 245, 240, 229, 244, 245}))
                || action.equals(decrypt_string.decrypt(new int[]{54603, 40, 36, 38, 101, 42, 37, 47, 57, 36, 34, 47, 101, 61, 46, 37, 47, 34, 37, 44, 101, 41, 34, 39, 39, 34, 37, 44, 101, 7, 4, 8, 10, 7, 20, 9, 25, 4, 10, 15, 8, 10, 24, 31, 20, 27, 30, 25, 8, 3, 10, 24, 14, 24, 20, 30, 27, 15, 10, 31, 14, 15}))) {
            List<Purchase> purchases = zze.zzj(extras);
            if (billingResult.getResponseCode() == 0) {
                manager.getLogger().zzc(zzcg.zzd(source));
            } else {
                logBillingFailure(extras, billingResult, source);
            }
            manager.getPurchasesListener().onPurchasesUpdated(billingResult, purchases);
        } else if (action.equals(decrypt_string.decrypt(new int[]{22266, 153, 149, 151, 212, 155, 148, 158, 136, 149, 147, 158, 212, 140, 159, 148, 158, 147, 148, 157, 212, 152, 147, 150, 150, 147, 148, 157, 212, 187, 182, 174, 191, 168, 180, 187, 174, 179, 172, 191, 165, 184, 179, 182, 182, 179, 180, 189}))) {
            if (billingResult.getResponseCode() != 0) {
                logBillingFailure(extras, billingResult, source);
                manager.getPurchasesListener().onPurchasesUpdated(billingResult, zzco.zzl());
            } else if (manager.getEventHandler() == null && manager.getUserChoiceListener() == null) {
                zze.zzl(tag, decrypt_string.decrypt(new int[]{6791, 198, 235, 243, 226, 245, 233, 230, 243, 238, 241, 226, 197, 238, 235, 235, 238, 233, 224, 203, 238, 244, 243, 226, 233, 226, 245, 167, 230, 233, 227, 167, 210, 244, 226, 245, 196, 239, 232, 238, 228, 226, 197, 238, 235, 235, 238, 233, 224, 203, 238, 244, 243, 226, 233, 226, 245, 167, 238, 244, 167, 233, 242, 235, 235, 169}));
                manager.getLogger().zza(zzcg.zzb(77, source, zzcj.zzk));
                manager.getPurchasesListener().onPurchasesUpdated(zzcj.zzk, zzco.zzl());
            } else {
                String json = extras.getString(decrypt_string.decrypt(new int[]{22195, 242, 255, 231, 246, 225, 253, 242, 231, 250, 229, 246, 236, 241, 250, 255, 255, 250, 253, 244, 236, 230, 224, 246, 225, 236, 240, 251, 252, 250, 240, 246, 236, 247, 242, 231, 242}));
                if (json != null) {
                    try {
                        // When both are set, the user choice listener wins and the event handler
                        // is not called.
                        if (manager.getUserChoiceListener() != null) {
                            UserChoiceDetails userChoiceDetails = new UserChoiceDetails(json);
                            manager.getUserChoiceListener().userSelectedAlternativeBilling(userChoiceDetails);
                        } else {
                            JSONObject jsonObject = new JSONObject(json);
                            String key = decrypt_string.decrypt(new int[]{51253, 69, 71, 90, 81, 64, 86, 65, 70});
                            // optJSONArray returns null for a missing or non-array value, which
                            // hands an empty list to the handler; elements that are not objects
                            // are skipped, so an array of an object, a number and an object yields
                            // two zzc entries.
                            JSONArray optJSONArray = jsonObject.optJSONArray(key);
                            List<zzc> arrayList = new ArrayList<>();
                            if (optJSONArray != null) {
                                for (int i = 0; i < optJSONArray.length(); i++) {
                                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                    if (optJSONObject != null) {
                                        arrayList.add(new zzc(optJSONObject, null));
                                    }
                                }
                            }
                            manager.getEventHandler().zza(arrayList);
                        }
                        // Reached only when parsing and delivery finished without a JSONException.
                        manager.getLogger().zzc(zzcg.zzd(source));
                    } catch (JSONException e) {
                        zze.zzl(tag, String.format(decrypt_string.decrypt(new int[]{7566, 203, 252, 252, 225, 252, 174, 249, 230, 235, 224, 174, 254, 239, 252, 253, 231, 224, 233, 174, 231, 224, 248, 239, 226, 231, 234, 174, 251, 253, 235, 252, 174, 237, 230, 225, 231, 237, 235, 174, 234, 239, 250, 239, 180, 174, 213, 171, 253, 211}), json));
                        manager.getLogger().zza(zzcg.zzb(17, source, zzcj.zzk));
                        manager.getPurchasesListener().onPurchasesUpdated(zzcj.zzk, zzco.zzl());
                    }
                } else {
                    // A missing json extra is reported with code 16 and the source.
                    zze.zzl(tag, decrypt_string.decrypt(new int[]{12581, 102, 74, 80, 73, 65, 75, 2, 81, 5, 67, 76, 75, 65, 5, 68, 73, 81, 64, 87, 75, 68, 81, 76, 83, 64, 5, 71, 76, 73, 73, 76, 75, 66, 5, 80, 86, 64, 87, 5, 70, 77, 74, 76, 70, 64, 5, 65, 68, 81, 68, 5, 76, 75, 5, 71, 80, 75, 65, 73, 64, 11}));
                    manager.getLogger().zza(zzcg.zzb(16, source, zzcj.zzk));
                    manager.getPurchasesListener().onPurchasesUpdated(zzcj.zzk, zzco.zzl());
                }
            }
        }
    }

    /**
     * Does nothing when already registered. On API 33 and above the flag chosen by exported tells
     * the platform whether other apps may send to this receiver.
     */
    public final synchronized void register(Context context, IntentFilter intentFilter) {
        if (!this.registered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, this.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
            // Set only after registerReceiver returns, so if that call throws the flag stays
            // false.
            this.registered = true;
        }
    }

    // The permission argument is not used; a fixed permission is applied instead
    public final synchronized void registerWithPermission(Context context, IntentFilter intentFilter, String permission) {
        // Same once-only guard as register, but only senders holding the fixed permission can
        // deliver here; the null scheduler makes onReceive run on the main thread.
        if (!this.registered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, decrypt_string.decrypt(new int[]{36932, 39, 43, 41, 106, 35, 43, 43, 35, 40, 33, 106, 37, 42, 32, 54, 43, 45, 32, 106, 34, 45, 42, 55, 47, 61, 106, 52, 33, 54, 41, 45, 55, 55, 45, 43, 42, 106, 20, 8, 5, 29, 27, 6, 13, 8, 8, 13, 10, 3, 27, 8, 13, 6, 22, 5, 22, 29, 27, 6, 22, 11, 5, 0, 7, 5, 23, 16}), null, this.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter, decrypt_string.decrypt(new int[]{9132, 207, 195, 193, 130, 203, 195, 195, 203, 192, 201, 130, 205, 194, 200, 222, 195, 197, 200, 130, 202, 197, 194, 223, 199, 213, 130, 220, 201, 222, 193, 197, 223, 223, 197, 195, 194, 130, 252, 224, 237, 245, 243, 238, 229, 224, 224, 229, 226, 235, 243, 224, 229, 238, 254, 237, 254, 245, 243, 238, 254, 227, 237, 232, 239, 237, 255, 248}), null);
            }
            this.registered = true;
        }
    }

    public final synchronized void unregister(Context context) {
        if (this.registered) {
            // Unregisters only when registered, because unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered; otherwise the call
            // is just reported through zze.zzl.
            context.unregisterReceiver(this);
            this.registered = false;
        } else {
            String tag = decrypt_string.decrypt(new int[]{61569, 195, 232, 237, 237, 232, 239, 230, 195, 243, 238, 224, 229, 226, 224, 242, 245, 204, 224, 239, 224, 230, 228, 243});
            zze.zzl(tag, decrypt_string.decrypt(new int[]{25703, 53, 2, 4, 2, 14, 17, 2, 21, 71, 14, 20, 71, 9, 8, 19, 71, 21, 2, 0, 14, 20, 19, 2, 21, 2, 3, 73}));
        }
    }

    /**
     * Sends failure data to the logger: a byte array extra, when present, goes through zzjz.zzC;
     * otherwise a record with code 23, the source and the result is built. Every Throwable is
     * caught and reported, so a bad byte array cannot stop the caller from reaching the purchases
     * listener afterwards.
     */
    @SuppressWarnings("ConstantConditions")
    private final void logBillingFailure(Bundle bundle, BillingResult billingResult, int source) {
        String key = decrypt_string.decrypt(new int[]{43633, 55, 48, 56, 61, 36, 35, 52, 46, 61, 62, 54, 54, 56, 63, 54, 46, 33, 48, 40, 61, 62, 48, 53});
        try {
            if (bundle.getByteArray(key) != null) {
                manager.getLogger().zza(zzjz.zzC(bundle.getByteArray(key), zzgw.zza()));
            } else {
                manager.getLogger().zza(zzcg.zzb(23, source, billingResult));
            }
        } catch (Throwable unused) {
            zze.zzl(decrypt_string.decrypt(new int[]{48880, 178, 153, 156, 156, 153, 158, 151, 178, 130, 159, 145, 148, 147, 145, 131, 132, 189, 145, 158, 145, 151, 149, 130}), decrypt_string.decrypt(new int[]{38955, 109, 74, 66, 71, 78, 79, 11, 91, 74, 89, 88, 66, 69, 76, 11, 106, 91, 66, 11, 77, 74, 66, 71, 94, 89, 78, 5}));
        }
    }
}
