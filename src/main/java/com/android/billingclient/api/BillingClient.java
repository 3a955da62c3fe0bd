/*
 * Gives apps the billing client through a builder. newBuilder wraps a Context, setListener must be
 * called before build, and enableUserChoiceBilling is optional; build returns a zzcc. On that
 * object the caller starts a connection, issues the async requests whose answers go to their
 * listeners, and ends the connection.
 */
package com.android.billingclient.api;

import android.content.Context;

/**
 * Front door of the billing client: connects to the store's billing service and sends it the
 * requests whose answers the listeners receive.
 */
public abstract class BillingClient {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    /**
     * In zzcc, every async request below answers its listener at once with zzcj.zzb unless a
     * connected service is in place, so a connection has to be started and finished first.
     */
    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void getBillingConfigAsync(BillingConfigResponseListener listener);

    public abstract void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener);

    public abstract void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener);

    public abstract void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener);

    public abstract void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener);

    public static final class Builder {
        private final Context zza;
        private PurchasesUpdatedListener zzb;
        private UserChoiceBillingListener zzc;

        private Builder(Context context) {
            this.zza = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.zzb = listener;
            return this;
        }

        public Builder enableUserChoiceBilling(UserChoiceBillingListener listener) {
            this.zzc = listener;
            return this;
        }

        /**
         * Both checks happen only here, so a null context or a missing purchases listener fails at
         * build time. The user-choice listener may stay null.
         */
        public BillingClient build() {
            if (zza == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (zzb == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new zzcc(zza, zzb, zzc);
        }
    }
}
