/*
 * Tests two handler helpers. BackgroundHandler.getHandler returns one shared Handler, and work
 * posted to it runs on a looper other than the main one. HandlerManager gives a released
 * HandlerUtils back on the next obtain, now bound to the new callback. The work runs on another
 * thread, so latches wait up to five seconds for it.
 */
package com.bytedance.sdk.component.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.thread2.HandlerManager;
import com.bytedance.sdk.component.utils.HandlerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J19: background looper handlers run posted work off the main thread; released handlers are reused. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundHandlerTest {

    @Test
    public void backgroundHandlerRunsWorkOnItsOwnLooper() throws Exception {
        Handler handler = BackgroundHandler.getHandler();
        // Repeated calls return the same handler instance.
        assertSame(handler, BackgroundHandler.getHandler());
        final CountDownLatch ran = new CountDownLatch(1);
        final AtomicReference<Looper> looper = new AtomicReference<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looper.myLooper on the running thread gives the looper that the handler
                // dispatches on.
                looper.set(Looper.myLooper());
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void releasedWorkHandlerIsHandedOutAgainWithTheNewCallback() throws Exception {
        HandlerManager manager = HandlerManager.getInstance();
        HandlerUtils first = manager.obtain("worker-a");
        // release returns true when the handler is taken back for reuse.
        assertTrue(manager.release(first));

        final CountDownLatch got = new CountDownLatch(1);
        final AtomicReference<Integer> what = new AtomicReference<>();
        HandlerUtils second = manager.obtain(new HandlerUtils.MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                what.set(msg.what);
                got.countDown();
            }
        }, "worker-b");
        // The released instance is handed out again rather than a new one being built.
        assertSame(first, second);
        // Message 42 reaches the callback given to the second obtain, so the reused handler has
        // switched callbacks.
        second.sendEmptyMessage(42);
        assertTrue(got.await(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(42), what.get());
        assertTrue(manager.release(second));
    }
}
