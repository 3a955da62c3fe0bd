package com.ss.android.socialbase.downloader.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Worker thread of DownloadNotificationService (the name is the code's own): a HandlerThread that
 * runs posted work on itself once started.
 */
public class TypeFourRewardHandler extends HandlerThread {
    private Handler handler;

    public TypeFourRewardHandler(String name) {
        super(name);
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    public boolean post(Runnable runnable) {
        return handler().post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler().postDelayed(runnable, delayMillis);
    }
}
