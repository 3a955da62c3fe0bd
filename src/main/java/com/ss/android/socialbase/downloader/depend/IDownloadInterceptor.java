package com.ss.android.socialbase.downloader.depend;

/** Can stop a task before it runs: true skips the run. */
public interface IDownloadInterceptor {
    boolean intercepte();
}
