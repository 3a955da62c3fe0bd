package com.android.billingclient.api;


/** Listener of the billing client. */
public interface ExternalOfferReportingDetailsListener {
    void onExternalOfferReportingDetailsResponse(BillingResult billingResult, ExternalOfferReportingDetails details);
}
