package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The billing configuration of the user, as the JSON text the store sends; the constructor rejects text that is not a JSON object. */
public final class BillingConfig {
    private final String zza;
    private final JSONObject zzb;

    BillingConfig(String json) throws JSONException {
        this.zza = json;
        this.zzb = new JSONObject(json);
    }

    public String getOriginalJson() {
        return zza;
    }

    @Override
    public String toString() {
        return "BillingConfig: " + zza;
    }
}
