package com.android.billingclient.api;

import java.util.List;

/** Listener of the billing client. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
