/*
 * Owns two BillingBroadcastReceiver instances, one built with the exported flag and one without,
 * and gives them the context, listeners, event handler and logger they read in onReceive.
 * registerReceivers builds the intent filters and registers both receivers, and unregisterAll
 * later removes both. Each receiver's own flag keeps repeated calls from registering or
 * unregistering it twice.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.content.IntentFilter;

import com.common.decrypt_string;

final class BillingReceiverManager {
    private final UserChoiceBillingListener userChoiceListener;
    private final PurchasesUpdatedListener purchasesListener;
    private final zzb eventHandler;
    private final BillingBroadcastReceiver unexportedReceiver;
    private final Context context;
    private final BillingBroadcastReceiver exportedReceiver;
    private final zzch logger;
    private boolean exportReceivers;

    /**
     * The zzco argument is not stored. onReceive checks the user choice listener and the event
     * handler for null, so either may be absent.
     */
    BillingReceiverManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener, zzco ignored, zzb eventHandler, UserChoiceBillingListener userChoiceBillingListener, zzch logger) {
        this.context = context;
        this.purchasesListener = purchasesUpdatedListener;
        this.eventHandler = eventHandler;
        this.userChoiceListener = userChoiceBillingListener;
        this.logger = logger;
        this.exportedReceiver = new BillingBroadcastReceiver(this, true);
        this.unexportedReceiver = new BillingBroadcastReceiver(this, false);
    }

    final PurchasesUpdatedListener getPurchasesListener() {
        return purchasesListener;
    }

    /**
     * Works whether or not registerReceivers ran, because each unregister skips a receiver that is
     * not currently registered.
     */
    final void unregisterAll() {
        exportedReceiver.unregister(context);
        unexportedReceiver.unregister(context);
    }

    final void registerReceivers(boolean exportReceivers) {
        IntentFilter exportedFilter = new IntentFilter(decrypt_string.decrypt(new int[]{64560, 83, 95, 93, 30, 81, 94, 84, 66, 95, 89, 84, 30, 70, 85, 94, 84, 89, 94, 87, 30, 82, 89, 92, 92, 89, 94, 87, 30, 96, 101, 98, 115, 120, 113, 99, 117, 99, 111, 101, 96, 116, 113, 100, 117, 116}));
        // This filter matches two actions: the one given to the constructor and the one added
        // below. The exported filter matches one.
        IntentFilter unexportedFilter = new IntentFilter(decrypt_string.decrypt(new int[]{38061, 206, 194, 192, 131, 204, 195, 201, 223, 194, 196, 201, 131, 219, 200, 195, 201, 196, 195, 202, 131, 207, 196, 193, 193, 196, 195, 202, 131, 225, 226, 238, 236, 225, 242, 239, 255, 226, 236, 233, 238, 236, 254, 249, 242, 253, 248, 255, 238, 229, 236, 254, 232, 254, 242, 248, 253, 233, 236, 249, 232, 233}));
        unexportedFilter.addAction(decrypt_string.decrypt(new int[]{1734, 165, 169, 171, 232, 167, 168, 162, 180, 169, 175, 162, 232, 176, 163, 168, 162, 175, 168, 161, 232, 164, 175, 170, 170, 175, 168, 161, 232, 135, 138, 146, 131, 148, 136, 135, 146, 143, 144, 131, 153, 132, 143, 138, 138, 143, 136, 129}));
        // Read only in the lines below; a repeat call updates it, but receivers that are already
        // registered stay as they are.
        this.exportReceivers = exportReceivers;
        // The unexported receiver is always registered. With true, the exported receiver also
        // requires senders to hold the fixed permission; with false, it is registered without one.
        unexportedReceiver.register(context, unexportedFilter);
        if (this.exportReceivers) {
            exportedReceiver.registerWithPermission(context, exportedFilter, decrypt_string.decrypt(new int[]{1780, 151, 155, 153, 218, 147, 155, 155, 147, 152, 145, 218, 149, 154, 144, 134, 155, 157, 144, 218, 146, 157, 154, 135, 159, 141, 218, 132, 145, 134, 153, 157, 135, 135, 157, 155, 154, 218, 164, 184, 181, 173, 171, 182, 189, 184, 184, 189, 186, 179, 171, 184, 189, 182, 166, 181, 166, 173, 171, 182, 166, 187, 181, 176, 183, 181, 167, 160}));
        } else {
            exportedReceiver.register(context, exportedFilter);
        }
    }

    final zzb getEventHandler() {
        return eventHandler;
    }

    final zzch getLogger() {
        return logger;
    }

    final UserChoiceBillingListener getUserChoiceListener() {
        return userChoiceListener;
    }
}
