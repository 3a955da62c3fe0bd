/*
 * Connects to the store through bindService with a zzca connection and keeps the bound service in
 * zzg, set through zzay. State changes go through zzaz, which posts the connection listener's
 * callbacks to the main thread. Each public request first checks isReady, takes the next number
 * from zzk and hands zzaL a call and a fallback. The request's own callback object receives the
 * service's answer, and the fallback reaches the listener with zzcj.zzG when the call fails or the
 * timeout fires. endConnection tears everything down and leaves state 3, which startConnection
 * refuses.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzav;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

/**
 * The billing client. State 0 disconnected, 1 connecting, 2 connected, 3 closed. It binds the
 * store's billing service (zzca keeps the service), listens to the store's broadcasts
 * (BillingReceiverManager) and sends each request on a worker thread with a timeout; a request
 * that fails or times out before it is sent answers its listener with zzcj.zzG (zzby).
 */
final class zzcc extends BillingClient {
    private static final String TAG = "BillingClient";
    /** The store's package, as the review client names it. */
    private static final String zzl = decrypt_string.decrypt(new int[]{17126, 133, 137, 139, 200, 135, 136, 130, 148, 137, 143, 130, 200, 144, 131, 136, 130, 143, 136, 129});

    /**
     * Volatile, because zzaz and zzaF may read or write it off the calling thread. Only
     * startConnection, zzaz and endConnection change it.
     */
    private volatile int zza = 0;
    private final String zzb;
    /**
     * Every listener callback posted by zzaz or by a request fallback goes through this handler,
     * so it runs on the main thread.
     */
    private final Handler zzc = new Handler(Looper.getMainLooper());
    private final BillingReceiverManager zzd;
    private final Context zzn;
    private final zzch zzf;
    private volatile zzav zzg;
    private ServiceConnection zzh;
    private ScheduledExecutorService zzi;
    private BillingClientStateListener zzj;
    /**
     * Request counter: each request takes ++zzk, so the first request is numbered 1. The number
     * goes to the callback and into the logs.
     */
    private int zzk;
    /** Timeout of one request, in milliseconds. */
    long zzm = 30000L;

    zzcc(Context context, PurchasesUpdatedListener purchasesUpdatedListener, UserChoiceBillingListener userChoiceBillingListener) {
        // Keeping only the application context means the client does not hold on to the Context
        // passed to it.
        this.zzn = context.getApplicationContext();
        this.zzb = this.zzn.getPackageName();
        // One zzch, tied to this package's name, is shared by the receiver manager, the request
        // callbacks and the log helpers below.
        this.zzf = new zzch(this.zzb);
        this.zzd = new BillingReceiverManager(this.zzn, purchasesUpdatedListener, null, null, userChoiceBillingListener, this.zzf);
    }

    /** Whether an answer can still be used: the client is connected. */
    static boolean zzaF(zzcc client, int responseCode) {
        // Any answer that arrives while the state is other than 2 (connecting, disconnected or
        // closed) is logged and rejected.
        if (client.zza != 2) {
            zze.zzl(TAG, "Dropping response " + responseCode + ": the client is not connected.");
            return false;
        }
        return true;
    }

    /** The result for a service code; a failing code is logged with the request code. */
    static BillingResult zzaH(zzcc client, int requestCode, Integer responseCode) {
        // The result has an empty debug message. Code 0 is returned without logging; any other
        // code is logged with reason 23 and the request code passed in both places.
        BillingResult result = zzcj.zza(responseCode, "");
        if (responseCode != 0) {
            client.zzf.zzb(zzcg.zzb(23, requestCode, result), requestCode);
        }
        return result;
    }

    static void zzaJ(zzcc client, int reason, int operation, BillingResult result) {
        client.zzf.zza(zzcg.zzb(reason, operation, result));
    }

    static void zzaK(zzcc client, int operation) {
        client.zzf.zzc(zzcg.zzd(operation));
    }

    static void zzay(zzcc client, zzav service) {
        client.zzg = service;
    }

    /** Sets the state and tells the connection listener when the service connects or drops. */
    static void zzaz(zzcc client, int state) {
        // The listener is called only on a change. Moving to 2 from any other state reports
        // zzcj.zza, and moving from 2 to 0 reports a disconnect; 1 to 0, or 2 to 2, posts nothing.
        int previous = client.zza;
        client.zza = state;
        BillingClientStateListener listener = client.zzj;
        if (listener == null) {
            return;
        }
        if (state == 2 && previous != 2) {
            client.zzc.post(() -> listener.onBillingSetupFinished(zzcj.zza));
        } else if (state == 0 && previous == 2) {
            client.zzc.post(listener::onBillingServiceDisconnected);
        }
    }

    @Override
    public final boolean isReady() {
        // Both conditions are needed: state 2 with no service kept, or a kept service in another
        // state, does not count as ready.
        return zza == 2 && zzg != null;
    }

    @Override
    public final void startConnection(BillingClientStateListener listener) {
        // A second call while connected answers the new listener directly, on the caller's thread,
        // and leaves zzj unchanged.
        if (isReady()) {
            zze.zzk(TAG, "Service connection is valid. No need to re-initialize.");
            zzaK(this, 6);
            listener.onBillingSetupFinished(zzcj.zza);
            return;
        }
        if (zza == 1) {
            zze.zzl(TAG, "Client is already in the process of connecting to billing service.");
            // Code 5 is reported to this caller while the listener stored by the first call keeps
            // waiting for the connection.
            BillingResult result = zzcj.zza(5, "Client is already in the process of connecting to billing service.");
            zzaJ(this, 37, 6, result);
            listener.onBillingSetupFinished(result);
            return;
        }
        // State 3 comes only from endConnection, so a closed client can never reconnect and a new
        // one has to be built.
        if (zza == 3) {
            zze.zzl(TAG, "Client was already closed and can't be reused. Please create another instance.");
            zzaJ(this, 38, 6, zzcj.zzc);
            listener.onBillingSetupFinished(zzcj.zzc);
            return;
        }
        zza = 1;
        // zzj must be stored before binding, because zzaz reads it when the connection comes up.
        zzj = listener;
        if (zzi == null) {
            // The executor is created lazily and reused across reconnects that happen before
            // endConnection; zzaL uses it for both the call and the timeout.
            zzi = new ScheduledThreadPoolExecutor(2);
        }
        zzd.registerReceivers(false);
        zzh = new zzca(this, null);
        Intent intent = new Intent().setPackage(zzl);
        if (zzn.bindService(intent, zzh, Context.BIND_AUTO_CREATE)) {
            zze.zzk(TAG, "Service was bonded successfully.");
            return;
        }
        zze.zzl(TAG, "Connection to Billing service is blocked.");
        // Clearing zzh stops endConnection from unbinding a connection that was never bound. The
        // state goes back to 0 so a later startConnection can try again, and this failure answers
        // on the caller's thread.
        zzh = null;
        zza = 0;
        zzaJ(this, 41, 6, zzcj.zzd);
        listener.onBillingSetupFinished(zzcj.zzd);
    }

    @Override
    public final void endConnection() {
        // Fields are torn down in this order, and the state becomes 3 only at the end. Because
        // zzaz is not used here and zzj is cleared, the listener gets no disconnect callback.
        zzaK(this, 12);
        zzd.unregisterAll();
        if (zzh != null) {
            zzn.unbindService(zzh);
            zzh = null;
        }
        zzg = null;
        zzj = null;
        if (zzi != null) {
            zzi.shutdownNow();
            zzi = null;
        }
        zza = 3;
    }

    @Override
    public final void getBillingConfigAsync(BillingConfigResponseListener listener) {
        if (!isReady()) {
            zzaJ(this, 2, 13, zzcj.zzb);
            listener.onBillingConfigResponse(zzcj.zzb, null);
            return;
        }
        // The counter moves only once the client is ready; a request turned away earlier gets no
        // number.
        int request = ++zzk;
        zzaL(request, () -> zzaA().zzp(18, zzb, new Bundle(), new BillingConfigCallback(listener, zzf, request, null)),
                () -> listener.onBillingConfigResponse(zzcj.zzG, null));
    }

    @Override
    public final void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        if (!isReady()) {
            zzaJ(this, 2, 14, zzcj.zzb);
            listener.onAlternativeBillingOnlyAvailabilityResponse(zzcj.zzb);
            return;
        }
        int request = ++zzk;
        zzaL(request, () -> zzaA().zzr(21, zzb, new Bundle(), new zzbg(listener, zzf, request, null)),
                () -> listener.onAlternativeBillingOnlyAvailabilityResponse(zzcj.zzG));
    }

    @Override
    public final void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        if (!isReady()) {
            zzaJ(this, 2, 15, zzcj.zzb);
            listener.onAlternativeBillingOnlyTokenResponse(zzcj.zzb, null);
            return;
        }
        int request = ++zzk;
        zzaL(request, () -> zzaA().zzm(21, zzb, new Bundle(), new AlternativeBillingOnlyTokenCallback(listener, zzf, request, null)),
                () -> listener.onAlternativeBillingOnlyTokenResponse(zzcj.zzG, null));
    }

    @Override
    public final void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        if (!isReady()) {
            zzaJ(this, 2, 23, zzcj.zzb);
            listener.onExternalOfferAvailabilityResponse(zzcj.zzb);
            return;
        }
        int request = ++zzk;
        zzaL(request, () -> zzaA().zzs(22, zzb, new Bundle(), new zzbh(listener, zzf, request, null)),
                () -> listener.onExternalOfferAvailabilityResponse(zzcj.zzG));
    }

    @Override
    public final void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        if (!isReady()) {
            zzaJ(this, 2, 24, zzcj.zzb);
            listener.onExternalOfferReportingDetailsResponse(zzcj.zzb, null);
            return;
        }
        int request = ++zzk;
        zzaL(request, () -> zzaA().zzn(22, zzb, new Bundle(), new ExternalOfferReportingDetailsCallback(listener, zzf, request, null)),
                () -> listener.onExternalOfferReportingDetailsResponse(zzcj.zzG, null));
    }

    /** The billing interface of the connected service. */
    private zzan zzaA() {
        return zzam.zzu(zzg.asBinder());
    }

    interface zza {
        void zza() throws Exception;
    }

    /**
     * Sends one request on the worker thread. Sent in time, the answer comes through the request's
     * callback; a failure or the timeout ends in the fallback on the main thread, through zzby.
     */
    private void zzaL(int requestCode, zza call, Runnable fallback) {
        // zzi is read once, so the call and the timeout both go to the same executor. zzi is
        // non-null only after startConnection and before endConnection.
        ScheduledExecutorService executor = zzi;
        zzu future = zzu.zzb("billing request " + requestCode);
        // The completion listener below unwraps an ExecutionException to its cause, so
        // callback.zza gets the error thrown by the call or the TimeoutException itself.
        zzby callback = new zzby(this, requestCode, (Consumer) result -> { }, () -> zzc.post(fallback));
        future.zze(() -> {
            try {
                callback.zzb(future.get());
            } catch (ExecutionException e) {
                callback.zza(e.getCause());
            } catch (Exception e) {
                callback.zza(e);
            }
        });
        executor.execute(() -> {
            try {
                // The call runs on the worker thread and completes the future with 0 once it
                // returns; any Throwable it throws completes the future with that error instead.
                call.zza();
                future.zza(0);
            } catch (Throwable t) {
                future.zzc(t);
            }
        });
        // The timeout is zzm milliseconds, 30000 by default. For example, a call still pending
        // after 30 s has a TimeoutException handed to future.zzc.
        executor.schedule(() -> future.zzc(new TimeoutException()), zzm, TimeUnit.MILLISECONDS);
    }
}
