/*
 * Declares an empty public class with no fields or methods.
 */
package com.ss.android.socialbase.downloader.downloader;

public class DownloadChecker {
}
