/*
 * Drives periodic and retry uploads from a looper's message queue. Each event type is a message
 * code that fires after its configured interval, and code 1000 is a retry timer with exponential
 * backoff. scheduleUpload queues the per-type messages, and handleMessage calls
 * UploaderEngine.uploadPending once the config and network checks pass. A failed upload arms the
 * 1000 retry, which backOff keeps rescheduling with a doubling delay until an upload succeeds. The
 * timer state is the handler's own message queue plus currentDelay.
 */
package com.xiaomi.onetrack.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTimer extends Handler {
    private static final int LONG_DELAY = 1200000;
    private static final int MEDIUM_DELAY = 15000;
    AtomicBoolean running;
    private static final int SHORT_DELAY = 5000;
    private final int BASE_DELAY = 10000;
    /**
     * Backoff delay in milliseconds for the next 1000 retry; it starts at 10000, doubles on each
     * failed retry, and resets to 10000 once a retry succeeds.
     */
    private int currentDelay = 10000;
    private final int MAX_DELAY = 1200000;
    private final int UPLOAD_WHAT = 1000;
    private static final String TIMER_NAME = "UploadTimer";

    public UploadTimer(Looper looper) {
        super(looper);
        running = new AtomicBoolean(false);
    }

    /**
     * what is an event type's message code. With immediate true, any queued message for it is
     * replaced by one due now. With false, an already queued message is kept; otherwise one is
     * queued after the configured interval.
     */
    public void scheduleUpload(int what, boolean immediate) {
        boolean hasScheduleRecord = hasMessages(1000);
        String TAG = decrypt_string.decrypt(new int[]{43557, 112, 85, 73, 74, 68, 65, 113, 76, 72, 64, 87});
        // While a backoff retry is queued, new schedule requests are dropped and only logged.
        if (hasScheduleRecord) {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{5554, 219, 220, 146, 192, 215, 198, 192, 203,
                    146, 223, 221, 214, 215, 158, 146, 192, 215, 198, 199, 192, 220, 158, 146, 194, 192, 219, 221, 143}) +
                    what);
            return;
        }

        if (immediate) {
            removeMessages(what);
        }

        if (!hasMessages(what)) {
            long timer = 0;
            if (!immediate) {
                timer = ConfigProvider.getUploadInterval(what);
            }

            Logger.debug(TAG, decrypt_string.decrypt(new int[]{9234, 101, 123, 126, 126, 50, 113, 122, 119, 113, 121, 50, 98, 96, 123,
                    125, 47}) + what + decrypt_string.decrypt(new int[]{60952, 52, 56, 124, 125, 116, 121, 97, 37}) + timer);
            sendDelayed(what, timer);
        }
    }

    @Override  // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean isConfigValid;
        String TAG = decrypt_string.decrypt(new int[]{47974, 51, 22, 10, 9, 7, 2, 50, 15, 11, 3, 20});
        // Uploading proceeds only when the config is valid, the network is connected and
        // ConfigProvider.isInitialized() returns false. The checks short-circuit in that order,
        // and any other combination just logs the three values.
        if ((isConfigValid = ConfigProvider.checkConfigValid()) && NetworkUtil.isNetworkConnected() && (!ConfigProvider.isInitialized())) {
            // Code 1000 is the retry timer, not an event type, so it goes to backOff instead of a
            // per-type upload.
            if (msg.what == 1000) {
                backOff();
                return;
            }
            int eventType = msg.what;
            boolean result = UploaderEngine.getInstance().uploadPending(eventType);
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{11976, 160, 169, 166, 172, 164, 173, 139, 160, 173, 171, 163, 157,
                    184, 164, 167, 169, 172, 232, 186, 173, 188, 245}) + result + decrypt_string.decrypt(new int[]{3129, 21, 25, 73, 75, 80, 86, 4}) + eventType);
            if (!result) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{33513, 129, 136, 135, 141, 133, 140, 170, 129, 140, 138, 130,
                        188, 153, 133, 134, 136, 141, 201, 143, 136, 128, 133, 140, 141, 197, 201, 158, 128, 133, 133, 201,
                        138, 129, 140, 138, 130, 201, 128, 143, 201, 135, 140, 140, 141, 201, 157, 134, 201, 154, 140,
                        135, 141, 201, 155, 140, 157, 155, 144, 201, 132, 154, 142}));
                // Only one retry is armed at a time; if one is already queued, its timing is left
                // unchanged.
                if (!hasMessages(1000)) {
                    sendEmptyMessageDelayed(1000, this.currentDelay);
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{40535, 49, 62, 37, 50, 119, 37, 50, 35, 37,46, 119, 35, 62,58, 50,37, 119,
                            54, 49, 35, 50, 37, 119}) + this.currentDelay);
                }

            }

        } else {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{39204, 120617, 125964, 114720, 126242, 128172, 129355, 8, 4, 69, 82, 69, 77, 72, 69, 70, 72, 65, 25}) + ConfigProvider.checkConfigValid() + decrypt_string.decrypt(new int[]{48647, 43, 39, 120872, 125473, 121102, 115030, 58}) +
                    NetworkUtil.isNetworkConnected() + decrypt_string.decrypt(new int[]{65453, 129, 141, 105181, 105667, 106814, 104834, 109451, 110999, 99799, 144}) +
                    ConfigProvider.isInitialized());
        }
    }

    // Retries the pending upload, doubling the delay up to the maximum on failure
    private void backOff() {
        // The retry always uploads type 2, whichever type's failure armed it.
        boolean res = UploaderEngine.getInstance().uploadPending(2);
        String TAG = decrypt_string.decrypt(new int[]{38003, 38, 3, 31, 28, 18, 23, 39, 26, 30, 22, 1});
        if (!res) {
            // Clearing any queued retry first leaves exactly one 1000 message after the send
            // below.
            removeMessages(1000);
            // For example, 10000 doubles to 20000, 40000 and on up to 640000. The next doubling
            // gives 1280000, which exceeds the cap and is clamped to 1200000 ms, where it stays
            // until a success.
            this.currentDelay *= 2;
            if (this.currentDelay > 1200000) {
                this.currentDelay = 1200000;
            }

            Logger.debug(TAG, decrypt_string.decrypt(new int[]{14162, 37, 59, 62, 62, 114, 32, 55, 33, 38, 51, 32, 38, 114, 32, 55,  38, 32, 43, 114, 63, 33, 53, 114, 51, 52, 38, 55, 32,
                    114}) + this.currentDelay);
            sendEmptyMessageDelayed(1000, this.currentDelay);
        } else {
            // Success resets the delay, so the next failure backs off from 10000 ms again, and no
            // further retry is queued.
            this.currentDelay = 10000;
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{12412, 14, 25, 8, 14, 5, 92, 15, 9, 31, 31, 25, 15, 15}));
        }
    }

    /**
     * Removing first means a newer call replaces any queued message of this type rather than
     * adding a second one.
     */
    private void sendDelayed(int type, long timer) {
        removeMessages(type);
        StringBuilder message = new StringBuilder();
        message.append(decrypt_string.decrypt(new int[]{39194, 109, 115, 118, 118, 58, 106, 117, 105,
                110, 58, 119, 105, 125, 54, 58, 106, 104, 115, 117, 39})).append(type).append(decrypt_string.decrypt(new int[]{46438, 74, 70, 2, 3, 10, 7, 31, 91})).append(timer);
        Logger.debug(decrypt_string.decrypt(new int[]{1748, 129, 164, 184, 187, 181, 176, 128, 189, 185, 177, 166}), message.toString());
        sendEmptyMessageDelayed(type, timer);
    }

    /**
     * Hands off to BroadcastExecutor. first becomes RescheduleTask's flag, which decides whether
     * messages for types 0 to 2 are re-armed after the pending upload.
     */
    public void rescheduleAll(boolean first) {
        BroadcastExecutor.post(new RescheduleTask(this, first));
    }

    /**
     * Posts an UploadPendingTask for this timer through ThreadUtils instead of running it on the
     * caller's thread.
     */
    public void uploadPending() {
        ThreadUtils.post(new UploadPendingTask(this));
    }

}
