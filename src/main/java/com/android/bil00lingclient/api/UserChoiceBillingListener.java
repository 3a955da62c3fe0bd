package com.android.bil00lingclient.api;


/** Listener of the billing client. */
public interface UserChoiceBillingListener {
    void userSelectedAlternativeBilling(UserChoiceDetails details);
}
