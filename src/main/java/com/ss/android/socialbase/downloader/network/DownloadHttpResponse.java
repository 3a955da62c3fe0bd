package com.ss.android.socialbase.downloader.network;

/** The GET response of the built-in OkHttp service (impls.OkHttpDownloadService). */
public interface DownloadHttpResponse extends DownloadHttpConnection {
}
