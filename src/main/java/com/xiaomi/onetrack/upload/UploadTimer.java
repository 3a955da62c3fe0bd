/*
 * Process-wide timer that runs uploads on its own background thread. The singleton starts a
 * HandlerThread and binds a TimerHandler to its looper, where each message's "what" is a level.
 * triggerNow() schedules level 0 after the interval from ConfigProvider unless one is already
 * pending, while scheduleDelayed(true) replaces any pending level-0 message with one due in 1 s.
 * Every message the handler receives calls Uploader.upload() on that thread.
 */
package com.xiaomi.onetrack.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger;

public class UploadTimer {
    private static final String TAG = "AdMonitorUploadTimer";
    /**
     * Set in the constructor, so it is non-null on any instance getInstance() returns.
     */
    private TimerHandler handler;
    /**
     * volatile so that double-checked locking publishes a fully built instance to other threads.
     */
    private volatile static UploadTimer instance;

    private UploadTimer() {
        HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{32305, 94, 95, 84, 69, 67, 80, 82, 90,
                110, 80, 85, 110, 92, 94, 95, 88, 69, 94, 67, 110, 68, 65, 93, 94, 80, 85, 84, 67}));
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        thread.start();
        handler = new TimerHandler(thread.getLooper());
    }

    public static UploadTimer getInstance() {
        if (instance == null) {
            synchronized (UploadTimer.class) {
                // Checked again under the lock, so two racing callers create only one instance and
                // one thread.
                if (instance == null) {
                    instance = new UploadTimer();
                }
            }
        }
        return instance;
    }

    public void triggerNow() {
        // Uses the level-0 interval from ConfigProvider; an already pending level-0 message is
        // left as it is.
        handler.schedule(0);
    }

    public void scheduleDelayed(boolean enabled) {
        // Does nothing when enabled is false; otherwise any pending level-0 message is replaced,
        // restarting the 1 s wait.
        if (enabled && handler != null) {
            handler.sendDelayed(0, 1000L);
        }
    }

    private static final class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Every message, whatever its level, leads to the same upload, run on the handler
            // thread.
            super.handleMessage(message);
            Logger.d(decrypt_string.decrypt(new int[]{46722, 195, 230, 207, 237, 236, 235, 246, 237, 240, 215, 242, 238,
                    237, 227, 230, 214, 235, 239, 231, 240}),
                    decrypt_string.decrypt(new int[]{18077, 220, 249, 208, 242, 243, 244, 233, 242, 239, 200, 237,
                    241, 242, 252, 249, 201, 244, 240, 248, 239, 179, 245, 252, 243, 249, 241, 248, 208, 248, 238, 238,
                    252, 250, 248, 177, 189, 240, 238, 250, 179, 234, 245, 252, 233, 160}) + message.what);
            Uploader.upload();
        }

        public void schedule(int level) {
            String tag = decrypt_string.decrypt(new int[]{25206, 55, 18, 59, 25, 24, 31, 2, 25, 4, 35, 6, 26, 25, 23,
                    18, 34, 31, 27, 19, 4});
            // Leaves a pending message untouched, so repeated triggers do not push the upload
            // further back.
            if (!hasMessages(level)) {
                long delay = ConfigProvider.getUploadInterval(level);
                Logger.d(tag, decrypt_string.decrypt(new int[]{47741, 10, 20, 17, 17, 93, 30, 21, 24, 30, 22, 93, 13,
                        15, 20, 18, 64}) + level + decrypt_string.decrypt(new int[]{37987, 79, 67, 7, 6, 15, 2, 26, 94})
                        + delay);
                sendDelayed(level, delay);
            } else {
                Logger.d(tag, decrypt_string.decrypt(new int[]{5600, 136, 129, 147, 192, 141, 133, 147, 147, 129, 135,
                        133, 75232, 144, 146, 137, 143, 221}) + level);
            }
        }

        private void sendDelayed(int level, long delay) {
            // Removing first keeps at most one pending message per level after this call.
            removeMessages(level);
            Logger.d(decrypt_string.decrypt(new int[]{16665, 88, 125, 84, 118, 119, 112, 109, 118, 107, 76, 105, 117,
                    118, 120, 125, 77, 112, 116, 124, 107}),
                    decrypt_string.decrypt(new int[]{2177, 246, 232, 237, 237, 161, 241, 238, 242, 245, 161, 236,
                    242, 230, 173, 161, 241, 243, 232, 238, 188}) + level
                    + decrypt_string.decrypt(new int[]{36844, 192, 204, 136, 137, 128, 141, 149, 209}) + delay);
            sendEmptyMessageDelayed(level, delay);
        }
    }
}
