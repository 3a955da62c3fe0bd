package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store sends it: its JSON text and the store's signature of that text. */
public final class Purchase {
    private final String zza;
    private final String zzb;
    private final JSONObject zzc;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.zza = jsonPurchaseInfo;
        this.zzb = signature;
        this.zzc = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return zza;
    }

    public String getSignature() {
        return zzb;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + zza;
    }
}
