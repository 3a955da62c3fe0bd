package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * Host hook that gives the content URI of a downloaded file for the install intent.
 */
public interface renderListener {

    Uri getUriForFile(int downloadId, String authority, String filePath);
}
