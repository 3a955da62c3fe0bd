package com.ss.android.socialbase.downloader.depend;

/** Host helper handed in with a download request (no members are called). */
public interface DownloadHelper {
}
