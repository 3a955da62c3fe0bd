/*
 * Runs on a background executor to trigger a pending upload through the UploadTimer. When its flag
 * is set, it also re-arms the timer's periodic messages for event types 0, 1 and 2 at their
 * configured intervals.
 */
package com.xiaomi.onetrack.upload2;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger;

class RescheduleTask implements Runnable {
    final UploadTimer timer;
    final boolean reschedule;

    RescheduleTask(UploadTimer uploadTimer, boolean reschedule) {
        this.timer = uploadTimer;
        this.reschedule = reschedule;
    }

    public void run() {
        // This call sits outside the try block, so an exception from posting the pending upload is
        // not caught here.
        this.timer.uploadPending();
        try {
            if(this.reschedule) {
                int[] types = new int[]{0, 1, 2};
                int index;
                for(index = 0; index < 3; ++index) {
                    int type = types[index];
                    int interval = ConfigProvider.getUploadInterval(type);
                    // Skipping types that already have a queued message keeps their existing
                    // countdown instead of stacking a second one.
                    if(!(this.timer.hasMessages(type))) {
                        this.timer.sendEmptyMessageDelayed(type, interval);
                    }
                }
                return;
            }
        }catch(Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(decrypt_string.decrypt(new int[]{9317, 11, 0, 17, 55, 0, 6, 0, 12, 19, 0, 23, 69, 0, 23, 23, 10,
                    23, 95, 69}));
            message.append(e);
            Logger.debug(decrypt_string.decrypt(new int[]{11595, 30, 59, 39, 36, 42, 47, 31, 34, 38, 46,
                    57}), message.toString());
        }
    }
}
