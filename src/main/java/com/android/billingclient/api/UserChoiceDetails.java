package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's choice of alternative billing, as the JSON text the store sends; the constructor rejects text that is not a JSON object. */
public final class UserChoiceDetails {
    private final String zza;
    private final JSONObject zzb;

    UserChoiceDetails(String json) throws JSONException {
        this.zza = json;
        this.zzb = new JSONObject(json);
    }

    public String getOriginalJson() {
        return zza;
    }

    @Override
    public String toString() {
        return "UserChoiceDetails: " + zza;
    }
}
