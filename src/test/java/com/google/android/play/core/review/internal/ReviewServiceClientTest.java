/*
 * Tests zzt by queuing zzj requests with zzs and waiting on their TaskCompletionSource. request
 * builds a zzj whose zza calls zzc on the bound zzf interface, and its zzg callback hands the
 * source to zzu before setting the result. await idles the main looper in 10 ms steps, up to 500
 * times (about 5 seconds), because binding and answers arrive through posted work. The first test
 * links Robolectric's bind to StoreReviewService and expects the answer plus one unbind; the
 * second makes binding impossible and expects a zzu failure.
 */
package com.google.android.play.core.review.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.StoreReviewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewServiceClientTest {

    private static final String ACTION = "test.review.BIND";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A request as the review client sends it: through zzf on the bound service, answered through a zzg callback. */
    private static zzj request(final zzt client, final TaskCompletionSource<Bundle> source, final Bundle args) {
        return new zzj(source) {
            @Override
            protected void zza() {
                try {
                    ((zzf) client.zze()).zzc("com.example.asker", args, new zzg() {
                        @Override
                        public void zzb(Bundle answer) {
                            // client.zzu(source) comes before trySetResult, which lets the client
                            // treat this source as finished; the unbind checked in the first test
                            // follows from that.
                            client.zzu(source);
                            source.trySetResult(answer);
                        }
                    });
                } catch (android.os.RemoteException e) {
                    // A failed remote call completes the task with the exception, so await sees it
                    // finish instead of timing out.
                    source.trySetException(e);
                }
            }
        };
    }

    private static void await(Task<?> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The check fails with a message instead of letting the test hang when no answer arrives.
        assertTrue("task did not complete", task.isComplete());
    }

    @Test
    public void requestGoesToTheBoundServiceAndAnswerComesBack() throws Exception {
        Intent intent = new Intent(ACTION).setPackage("com.example.store");
        StoreReviewService service = Robolectric.setupService(StoreReviewService.class);
        // Robolectric hands the service's own binder to any bindService for this intent, so the
        // client connects in process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.example.store", "Review"), service.onBind(intent));
        zzt client = new zzt(app, new zzi("test"), "review-test", intent, null, null);

        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        Bundle args = new Bundle();
        // The service echoes the arguments back, so reading 7 from the answer shows the bundle
        // made the round trip.
        args.putInt("asked", 7);
        client.zzs(request(client, source, args), source);
        await(source.getTask());

        assertTrue(source.getTask().isSuccessful());
        Bundle answer = source.getTask().getResult();
        assertEquals(7, answer.getInt("asked"));
        assertEquals("com.example.asker", answer.getString(StoreReviewService.ANSWER_PACKAGE));
        // The last request done, the client unbinds.
        for (int i = 0; i < 200 && shadowOf(app).getUnboundServiceConnections().size() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void bindFailureFailsTheQueuedRequest() throws Exception {
        Intent intent = new Intent(ACTION + ".none").setPackage("com.example.none");
        // Declaring the action unbindable makes bindService fail for this intent, so the queued
        // request can never reach a service.
        shadowOf(app).declareActionUnbindable(intent.getAction());
        zzt client = new zzt(app, new zzi("test"), "review-unbindable", intent, null, null);

        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        client.zzs(request(client, source, new Bundle()), source);
        await(source.getTask());

        assertFalse(source.getTask().isSuccessful());
        // The bind failure must reach the queued request's source as a zzu exception instead of
        // leaving it pending.
        assertTrue(source.getTask().getException() instanceof zzu);
    }
}
