package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

/** Gives the content URI of a downloaded file (for the installer). */
public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authority, String path);
}
