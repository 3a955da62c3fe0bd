package com.android.billingclient.api;

/** The client's fixed results and the mapping of a service code and message to a result. */
final class zzcj {
    /** Success. */
    static final BillingResult zza = zza(0, "");
    /** The client is not connected to the service. */
    static final BillingResult zzb = zza(-1, "Service not connected.");
    /** The client was closed. */
    static final BillingResult zzc = zza(-1, "Billing client is closed.");
    /** The service was not found or refused the binding. */
    static final BillingResult zzd = zza(3, "Billing service unavailable on device.");
    /** The request failed inside the client. */
    static final BillingResult zzk = zza(6, "An internal error occurred.");
    /** The request timed out or failed before an answer. */
    static final BillingResult zzG = zza(-3, "Timeout communicating with service.");

    private zzcj() {
    }

    static BillingResult zza(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
