package com.ss.android.socialbase.downloader.constants;

/** Kind of a download listener: the caller's main-thread one, a sub (background) one, or the notification one. */
public enum ListenerType {
    MAIN, SUB, NOTIFICATION
}
