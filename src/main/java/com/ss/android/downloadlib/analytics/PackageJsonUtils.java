package com.ss.android.downloadlib.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Package lookups for an ad's app: its icon, the downloaded APK's package info, a launch intent.
 */
public class PackageJsonUtils {

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The package info of the APK that the ad's download wrote, or null. */
    public static PackageInfo getDownloadPackageInfo(AdDownloadInfo info) {
        if (info == null) {
            return null;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(info.getInterceptFlag());
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getTargetFilePath())) {
            return null;
        }
        return PackageUtils.getArchiveInfo(DownloadGlobals.getContext(), downloadInfo.getTargetFilePath(), 0);
    }

    /** An intent that opens the URL, or launches the package that the URL names. */
    public static Intent getLaunchIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(url);
        if (launch != null) {
            return launch;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
