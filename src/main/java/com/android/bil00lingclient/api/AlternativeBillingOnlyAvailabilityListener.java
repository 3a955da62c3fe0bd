package com.android.bil00lingclient.api;


/** Listener of the billing client. */
public interface AlternativeBillingOnlyAvailabilityListener {
    void onAlternativeBillingOnlyAvailabilityResponse(BillingResult billingResult);
}
