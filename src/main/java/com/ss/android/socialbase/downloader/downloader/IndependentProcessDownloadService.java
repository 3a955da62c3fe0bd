package com.ss.android.socialbase.downloader.downloader;

/** DownloadService of the independent download process (declared with its own process in the manifest). */
public class IndependentProcessDownloadService extends DownloadService {
}
