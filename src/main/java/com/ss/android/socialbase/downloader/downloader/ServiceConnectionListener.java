package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

/** Told when the connection to a download service comes up or goes away. */
public interface ServiceConnectionListener {
    void onServiceConnected(IBinder service);

    void onServiceDisconnected();
}
