package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Response-code mapping, the timeout fallback, broadcast parsing and the store-UI launcher's answers. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

    private zzcc newClient() {
        return (zzcc) BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, p) -> { }).build();
    }

    @Test
    public void responseCodeIsReadFromTheBundle() {
        Bundle bundle = new Bundle();
        assertEquals(0, zze.zzb(bundle, "t"));
        bundle.putInt(zze.zzc, 7);
        assertEquals(7, zze.zzb(bundle, "t"));
        bundle.putLong(zze.zzc, 4L);
        assertEquals(4, zze.zzb(bundle, "t"));
        bundle.putString(zze.zzc, "x");
        assertEquals(6, zze.zzb(bundle, "t"));
        assertEquals(6, zze.zzb(null, "t"));
    }

    @Test
    public void timeoutAndFailureRunTheFallbackOnly() {
        zzcc client = newClient();
        AtomicInteger fallbacks = new AtomicInteger();
        List<BillingResult> results = new ArrayList<>();
        zzby callback = new zzby(client, 1, r -> results.add((BillingResult) r), fallbacks::incrementAndGet);
        callback.zza(new TimeoutException());
        callback.zza(new IllegalStateException());
        assertEquals(2, fallbacks.get());
        // An answer for a client that is not connected is dropped to the fallback too.
        callback.zzb(0);
        assertEquals(3, fallbacks.get());
        zzcc.zzaz(client, 2);
        callback.zzb(5);
        assertEquals(3, fallbacks.get());
        assertEquals(5, results.get(0).getResponseCode());
    }

    @Test
    public void broadcastWithoutExtrasReportsAnError() {
        AtomicReference<BillingResult> got = new AtomicReference<>();
        AtomicReference<List<Purchase>> purchases = new AtomicReference<>(new ArrayList<>());
        BillingReceiverManager manager = new BillingReceiverManager(RuntimeEnvironment.getApplication(),
                (r, p) -> {
                    got.set(r);
                    purchases.set(p);
                }, null, null, null, new zzch("pkg"));
        new BillingBroadcastReceiver(manager, false).onReceive(RuntimeEnvironment.getApplication(), new Intent("any"));
        assertSame(zzcj.zzk, got.get());
        assertNull(purchases.get());
    }

    @Test
    public void launcherForwardsTheStoresCodeAndBundle() throws Exception {
        List<Integer> codes = new ArrayList<>();
        List<Bundle> bundles = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(new Handler(RuntimeEnvironment.getApplication().getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                bundles.add(resultData);
            }
        };
        ProxyActivityLauncherCallback callback = new ProxyActivityLauncherCallback(new WeakReference<>(null), receiver, null);
        callback.zza(null);
        Bundle failing = new Bundle();
        failing.putInt(zze.zzc, 7);
        callback.zza(failing);
        // Code 0 without a PendingIntent (its key is a hidden string) launches nothing and reports 0.
        Bundle ok = new Bundle();
        ok.putInt(zze.zzc, 0);
        callback.zza(ok);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertEquals(List.of(6, 7, 0), codes);
        assertNull(bundles.get(0));
        assertSame(failing, bundles.get(1));
        assertTrue(bundles.get(2).containsKey(zze.zzc));
    }
}
