/*
 * Samples bytes received by the device about once per second while at least one caller has started
 * it, and passes each byte delta with the elapsed time to DownloadGlobals. A reference count ties
 * the ticking to balanced start and stop calls. The first start schedules the tick message and the
 * last stop cancels it, then takes one final sample. Ticks run on the DelayedMessageHandler
 * looper. The previous counter value is kept so that each tick measures only the bytes since the
 * last one.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.task.DelayedMessageHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficMonitor {
    /**
     * -1 means no baseline yet; the next tick then only records the counter and reports nothing.
     */
    private static long lastRxBytes = -1;
    private static volatile TrafficMonitor instance;
    private final DownloadGlobals sampler = DownloadGlobals.getInstance();
    private final AtomicInteger refCount = new AtomicInteger();
    private final TickHandler tickHandler = new TickHandler(DelayedMessageHandler.getLooper());
    private long lastTickTime;
    /**
     * Re-read on every tick, so a change in the setting affects the next sample.
     */
    public static volatile boolean trafficEnabled = false;

    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    private TrafficMonitor() {
    }

    private static final String TAG = "yp";

    public void start() {
        try {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{65493, 166, 161, 180, 167, 161, 134, 180, 184, 165, 185, 188, 187, 178, 239, 245, 184, 134, 180, 184, 165, 185, 188, 187, 178, 150, 186, 160, 187, 161, 176, 167, 245, 232, 245}) + refCount);
            // Only the 0 to 1 transition starts ticking; later starts just add a reference. Each
            // stop must match an earlier start, since the count is not clamped at zero.
            if (refCount.getAndIncrement() == 0) {
                tickHandler.startTicking();
                lastTickTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable ignored) {
        }
    }

    public void stop() {
        try {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{35451, 8, 15, 20, 11, 40, 26, 22, 11, 23, 18, 21, 28, 65, 91, 22, 40, 26, 22, 11, 23, 18, 21, 28, 56, 20, 14, 21, 15, 30, 9, 91, 70, 91}) + refCount);
            // Only the call that brings the count back to exactly 0 stops ticking and takes the
            // final sample.
            if (refCount.decrementAndGet() == 0) {
                tickHandler.stopTicking();
                finish();
            }
        } catch (Throwable ignored) {
        }
    }

    public static long getWifiRxBytes() {
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    public static void refreshSettings() {
        trafficEnabled = DownloadUtils.isTrafficEnabled(DownloaderHub.getAppContext());
    }

    /**
     * Example: a baseline of 5000000 bytes and a reading of 5250000 taken 1000 ms later pass
     * record(250000, 1000).
     */
    protected void tick() {
        try {
            refreshSettings();
            long rxBytes;
            // When enabled, the count is the total minus the mobile count; otherwise only the
            // mobile count is used.
            if (trafficEnabled) {
                rxBytes = getWifiRxBytes();
            } else {
                rxBytes = TrafficStats.getMobileRxBytes();
            }
            long delta = rxBytes - lastRxBytes;
            if (lastRxBytes >= 0) {
                synchronized (this) {
                    long now = SystemClock.uptimeMillis();
                    sampler.record(delta, now - lastTickTime);
                    lastTickTime = now;
                }
            }
            lastRxBytes = rxBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void finish() {
        tick();
        // Clears the baseline so that the next session's first tick doesn't report traffic
        // received while monitoring was off.
        lastRxBytes = -1;
    }

    public class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        /**
         * Removing the pending message first ensures that repeated starts leave exactly one tick
         * queued; the first tick runs without delay.
         */
        public synchronized void startTicking() {
            removeMessages(1);
            sendEmptyMessage(1);
        }

        public synchronized void stopTicking() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tick();
                // Reschedules itself every 1000 ms while a caller is counted and no tick is pending;
                // the lock keeps a stop or start from coming between the check and the send.
                synchronized (this) {
                    if (refCount.get() > 0 && !hasMessages(1)) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        }
    }
}
