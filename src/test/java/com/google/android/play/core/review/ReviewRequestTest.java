/*
 * Checks that zze fails its review request at once when zzw.zza refuses the store check, as it
 * does in a bare Robolectric app with no store installed. The Task it returns is already complete,
 * without any looper idling, and holds a RemoteException. Robolectric also records no bound
 * service connection.
 */
package com.google.android.play.core.review;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.internal.zzw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewRequestTest {

    /** Without the store app the store check refuses, and the request fails without binding anything. */
    @Test
    public void requestFailsWhenTheStoreCheckRefuses() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertFalse(zzw.zza(app));

        Task<Bundle> task = new zze(app, new Intent("test.review.BIND").setPackage("com.example.store"))
                .zza(new Bundle());

        assertTrue(task.isComplete());
        assertTrue(task.getException() instanceof RemoteException);
        assertTrue(org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
