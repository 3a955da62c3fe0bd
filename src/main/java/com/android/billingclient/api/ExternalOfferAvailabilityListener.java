package com.android.billingclient.api;


/** Listener of the billing client. */
public interface ExternalOfferAvailabilityListener {
    void onExternalOfferAvailabilityResponse(BillingResult billingResult);
}
