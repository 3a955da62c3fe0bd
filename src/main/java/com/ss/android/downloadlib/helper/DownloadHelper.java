package com.ss.android.downloadlib.helper;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.depend.renderListener;

import java.io.File;

/**
 * Gives the install intent a content URI for a downloaded APK through the app's FileProvider.
 */
public class DownloadHelper implements renderListener {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public Uri getUriForFile(int downloadId, String authority, String filePath) {
        return FileProvider.getUriForFile(DownloadGlobals.getContext(), authority, new File(filePath));
    }
}
