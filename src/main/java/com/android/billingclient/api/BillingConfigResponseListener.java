package com.android.billingclient.api;


/** Listener of the billing client. */
public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult billingResult, BillingConfig config);
}
