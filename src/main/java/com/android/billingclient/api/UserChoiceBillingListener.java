package com.android.billingclient.api;


/** Listener of the billing client. */
public interface UserChoiceBillingListener {
    void userSelectedAlternativeBilling(UserChoiceDetails details);
}
