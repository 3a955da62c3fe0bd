package com.android.bil00lingclient.api;


/** Listener of the billing client. */
public interface ExternalOfferAvailabilityListener {
    void onExternalOfferAvailabilityResponse(BillingResult billingResult);
}
