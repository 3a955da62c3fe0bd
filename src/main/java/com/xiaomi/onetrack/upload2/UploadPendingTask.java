package com.xiaomi.onetrack.upload2;

/**
 * Asks the timer for an immediate upload of each priority (0 to 2).
 */
class UploadPendingTask implements Runnable {
    private final UploadTimer timer;

    UploadPendingTask(UploadTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        for (int priority = 0; priority < 3; priority++) {
            timer.scheduleUpload(priority, true);
        }
    }
}
