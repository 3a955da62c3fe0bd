package com.ss.android.socialbase.downloader.task;

import android.os.HandlerThread;

/** Worker thread of DownloadNotificationService (the name is the code's own). */
public class TypeFourRewardHandler extends HandlerThread {
    public TypeFourRewardHandler(String name) {
        super(name);
    }
}
