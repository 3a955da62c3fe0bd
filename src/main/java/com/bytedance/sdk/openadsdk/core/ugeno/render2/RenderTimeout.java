/*
 * Runs one renderer as a step in a chain of render attempts, bounded by a time limit from the ad
 * model. start schedules a TimeoutTask for the limit and starts rendering, and the load callback
 * cancels the pending timer when rendering ends. Success reports code 0 and notifies the listener.
 * Failure or timeout reports its code and either passes control to the next step through the
 * result or reports failure to the listener. The started flag stops fail from acting after its
 * first complete run.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.dynamic.ClickListener;
import com.bytedance.sdk.component.adexpress.dynamic.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.dynamic.LoadCallback;
import com.bytedance.sdk.component.adexpress.dynamic.RewardCallback;
import com.bytedance.sdk.component.adexpress.dynamic.maxCount;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.RenderEvent;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderTimeout implements RewardCallback {

    private Context context;
    private ExpressAdModel adModel;
    private UgenoRenderer renderer;
    private ScheduledFuture<?> timeoutFuture;
    /**
     * Set after fail has finished its first run, so later timeouts or failures return early;
     * onLoadFailure does not consult it.
     */
    private AtomicBoolean started;

    public RenderTimeout(Context context, UgenoRenderer dynamicView, ClickListener viewClickListener, ExpressAdModel nativeMaterial) {
        this.context = context;
        this.renderer = dynamicView;
        this.adModel = nativeMaterial;
        this.started = new AtomicBoolean(false);
        // The click listener is handed to the renderer at construction, before any render starts.
        this.renderer.setInteractComponent(viewClickListener);
    }

    @Override
    public boolean start(final RewardResult result) {
        int timeout = adModel.getTimeout();
        // A negative limit fails at once with code 137 and skips rendering; zero schedules an
        // immediate timeout while rendering still starts.
        if (timeout < 0) {
            fail(result, 137);
        } else {
            // The timer is scheduled before render, so even a render that completes synchronously
            // can cancel it through cancelTimeout.
            timeoutFuture = TaskExecutor.getScheduledExecutor().schedule(new TimeoutTask(1, result), timeout, TimeUnit.MILLISECONDS);
            renderer.render(new LoadCallback() {
                @Override
                public void onLoadSuccess(View view, AdSizeInfo sizeInfo) {
                    // The render has ended, so its time limit no longer runs.
                    cancelTimeout();
                    // A result already marked done, for example by the timeout path, gets no
                    // second success.
                    if (result.isDone()) {
                        return;
                    }
                    RenderEvent event = new RenderEvent();
                    event.setCode(0);
                    ((UgenoEngine) adModel).getRenderMonitor().report(event);
                    adModel.getReporter().reportSuccess();
                    maxCount callback = result.getListener();
                    if (callback == null) {
                        return;
                    }
                    callback.onRenderSuccess(renderer, sizeInfo);
                    result.setDone(true);
                }

                @Override
                public void onLoadFailure(int code, String msg) {
                    // The render has ended: a time limit still running would fail this step again
                    // and start the next step a second time.
                    cancelTimeout();
                    RenderEvent event = new RenderEvent();
                    event.setCode(code);
                    ((UgenoEngine) adModel).getRenderMonitor().report(event);
                    // Unlike fail, this branch neither marks the result done nor sets started.
                    if (result.hasNext(RenderTimeout.this)) {
                        result.proceed(RenderTimeout.this);
                    } else {
                        if (result.isDone()) {
                            return;
                        }
                        maxCount callback = result.getListener();
                        if (callback == null) {
                            return;
                        }
                        callback.onRenderFail(code);
                    }
                }
            });
        }
        // Returns true in every case, including the immediate failure for a negative limit.
        return true;
    }

    /**
     * cancel(false) does not interrupt a TimeoutTask that is already running. The field is cleared
     * only after the cancel call returns, and an exception skips the log line.
     */
    private void cancelTimeout() {
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtils.log(decrypt_string.decrypt(new int[]{2637, 31, 40, 35, 41, 40, 63, 4, 35, 57, 40, 63, 46, 40, 61, 57, 34, 63}), decrypt_string.decrypt(new int[]{62020, 49, 35, 33, 42, 100, 22, 33, 42, 32, 33, 54, 100, 39, 37, 42, 39, 33, 40, 100, 48, 45, 41, 33, 43, 49, 48, 100, 48, 45, 41, 33, 54}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void fail(final RewardResult result, final int errorCode) {
        if (result.isDone()) {
            return;
        }
        // Once started is set, every later call returns here; it is set only at the end, so the
        // early returns above leave it clear.
        if (started.get()) {
            return;
        }
        cancelTimeout();
        RenderEvent event = new RenderEvent();
        event.setCode(errorCode);
        ((UgenoEngine) adModel).getRenderMonitor().report(event);
        if (result.hasNext(this)) {
            result.proceed(this);
        } else {
            if (result.isDone()) {
                return;
            }
            maxCount callback = result.getListener();
            if (callback == null) {
                return;
            }
            // Done is set before the listener is told, unlike onLoadSuccess, so a reentrant call
            // through the listener returns at the isDone check.
            result.setDone(true);
            callback.onRenderFail(errorCode);
        }
        started.getAndSet(true);
    }

    @Override
    public void release() {

    }

    public class TimeoutTask implements Runnable {

        private int type;
        RewardResult callback;

        TimeoutTask(int type, RewardResult result) {
            this.type = type;
            this.callback = result;
        }

        @Override
        public void run() {
            String tag = decrypt_string.decrypt(new int[]{24071, 85, 98, 105, 99, 98, 117, 78, 105, 115, 98, 117, 100, 98, 119, 115, 104, 117});
            String msg = decrypt_string.decrypt(new int[]{14193, 4, 22, 20, 31, 81, 35, 20, 31, 21, 20, 3, 81, 5, 24, 28, 20, 30, 4, 5});
            // Only type 1 acts, the only type start schedules; the renderer is marked done before
            // failing with code 137, the same code used for a negative limit.
            if (type == 1) {
                LogUtils.log(tag, msg);
                renderer.setRenderDone(true);
                fail(callback, 137);
            }
        }
    }

}
