package com.ss.android.socialbase.downloader.task;

public class CallbackHandler {
}
