package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Reporting details of an external offer, as the JSON text the store sends; the constructor rejects text that is not a JSON object. */
public final class ExternalOfferReportingDetails {
    private final String zza;
    private final JSONObject zzb;

    ExternalOfferReportingDetails(String json) throws JSONException {
        this.zza = json;
        this.zzb = new JSONObject(json);
    }

    public String getOriginalJson() {
        return zza;
    }

    @Override
    public String toString() {
        return "ExternalOfferReportingDetails: " + zza;
    }
}
