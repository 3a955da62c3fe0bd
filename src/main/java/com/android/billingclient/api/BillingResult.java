/*
 * Carries one billing outcome built through Builder: the caller sets a code and a message, then
 * build copies them into a new BillingResult, which has no setters of its own.
 */
package com.android.billingclient.api;

/** Outcome of a billing call: a response code and a debug message. */
public final class BillingResult {
    private int zza;
    private String zzb = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return zza;
    }

    public String getDebugMessage() {
        return zzb;
    }

    @Override
    public String toString() {
        return "Response Code: " + zza + ", Debug Message: " + zzb;
    }

    public static class Builder {
        private int zza;
        /**
         * An untouched builder yields code 0 and an empty message. A null passed to
         * setDebugMessage is kept as null.
         */
        private String zzb = "";

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.zza = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.zzb = debugMessage;
            return this;
        }

        public BillingResult build() {
            // Each build makes a fresh result, so later calls on the same builder leave results
            // built earlier unchanged.
            BillingResult result = new BillingResult();
            result.zza = this.zza;
            result.zzb = this.zzb;
            return result;
        }
    }
}
