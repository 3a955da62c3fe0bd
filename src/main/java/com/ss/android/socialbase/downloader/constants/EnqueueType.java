package com.ss.android.socialbase.downloader.constants;

/** Where a task goes when another task is already running. */
public enum EnqueueType {
    ENQUEUE_NONE, ENQUEUE_HEAD, ENQUEUE_TAIL
}
