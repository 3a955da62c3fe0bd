/*
 * Reports a timeout once more than timeoutMillis have passed since startTime. start creates a
 * one-thread scheduler that runs a task at once and then every rate milliseconds. Each run logs
 * the elapsed time; on expiry the task shuts the scheduler down and notifies the JsHost callback
 * with code 0, then the listener. startTime defaults to 0, so elapsed time equals current epoch
 * milliseconds and the first run fires unless setStartTime came earlier.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.pool.NamedThreadFactory;
import com.bytedance.sdk.component.pool.ThreadPoolHelper;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeoutChecker {
    private JsHost callback;
    private ScheduledExecutorService scheduler = null;
    /**
     * A System.currentTimeMillis timestamp; elapsed time is measured from it on every run.
     */
    private long startTime = 0;
    private int timeoutMillis = 700;

    /**
     * Changing it while running moves the expiry point used by the following runs.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public TimeoutChecker(JsHost callback, int timeout) {
        this.callback = callback;
        this.timeoutMillis = timeout;
    }

    /**
     * Each call creates a new scheduler and overwrites the field, so stop and isStopped see only
     * the latest one.
     */
    public void start(int rate) {
        scheduler = ThreadPoolHelper.newScheduledThreadPool(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{
            57970,
            93,
            49,
            0,
            19,
            1,
            26,
            63,
            29,
            28,
            27,
            6,
            29,
            0
        })));
        // Zero initial delay, then a period of rate milliseconds; a rate of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                String logMessage = decrypt_string.decrypt(new int[]{
                    51556,
                    73,
                    73,
                    68,
                    7,
                    12,
                    1,
                    7,
                    15,
                    68,
                    20,
                    5,
                    3,
                    1,
                    68,
                    23,
                    16,
                    17,
                    7,
                    15,
                    68,
                    68
                }) + (System.currentTimeMillis() - startTime);
                ErrorLogger.log(decrypt_string.decrypt(new int[]{
                    20065,
                    49,
                    13,
                    0,
                    24,
                    0,
                    3,
                    13,
                    4,
                    62,
                    34,
                    19,
                    0,
                    18,
                    9,
                    44,
                    14,
                    15,
                    8,
                    21,
                    14,
                    19
                }), logMessage);
                // For example, with startTime 1000, timeoutMillis 700 and rate 100, the run at
                // 1700 sees 700, which is not greater, and the run at 1800 sees 800 and fires.
                // Shutting down first stops further periodic runs, so notification happens once.
                if (System.currentTimeMillis() - startTime > timeoutMillis) {
                    scheduler.shutdown();
                    if (callback != null) {
                        callback.notifyResult(0, decrypt_string.decrypt(new int[]{
                            30832,
                            129434,
                            76504,
                            69808,
                            70971,
                            76561,
                            70411
                        }));
                    }
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
            }
        }, 0, rate, TimeUnit.MILLISECONDS);

    }

    public void stop() {
        if (null != scheduler) {
            scheduler.shutdown();
        }
    }

    /**
     * True before start has ever been called, as well as after shutdown.
     */
    public boolean isStopped() {
        if (null != scheduler) {
            return scheduler.isShutdown();
        }
        return true;
    }

    private TimeoutListener listener;

    /**
     * Invoked on the scheduler thread, after the JsHost callback has been notified.
     */
    public interface TimeoutListener {
        void onTimeout();
    }


}
