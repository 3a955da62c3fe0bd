package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzfl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The proxy activity runs the store's UI from a PendingIntent; product params become a record. */
@RunWith(RobolectricTestRunner.class)
public class StoreUiAndRecordsTest {

    private final List<Integer> codes = new ArrayList<>();
    private final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            codes.add(resultCode);
        }
    };

    @Test
    public void proxyActivityLaunchesTheStoreUiAndReportsItsCode() {
        PendingIntent store = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("store.ui"), PendingIntent.FLAG_IMMUTABLE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyBillingActivityV2.class)
                .putExtra(ProxyBillingActivityV2.zza, receiver)
                .putExtra(ProxyBillingActivityV2.zzb, store);
        ProxyBillingActivityV2 activity = Robolectric.buildActivity(ProxyBillingActivityV2.class, intent).create().get();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(activity.isFinishing());
        Bundle answer = new Bundle();
        answer.putInt(zze.zzc, 1);
        activity.onActivityResult(100, Activity.RESULT_CANCELED, new Intent().putExtras(answer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyActivityWithoutPendingIntentReportsAnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyBillingActivity.class)
                .putExtra(ProxyBillingActivity.zza, receiver);
        ProxyBillingActivity activity = Robolectric.buildActivity(ProxyBillingActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(6), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productParamsBecomeARecordEntryNamingTheProduct() {
        BillingFlowParams.ProductDetailsParams params = new BillingFlowParams.ProductDetailsParams(new ProductDetails("gem_pack"));
        zzfl record = (zzfl) new zzc("tag").apply(params);
        assertEquals(1, record.zzb().size());
        assertTrue(record.zzb().get(0).zzb().contains("tag"));
        assertTrue(record.zzb().get(0).zzb().endsWith("gem_pack"));
    }
}
