/*
 * Builds a view intent for a URL or store page, or a launch intent for a package, checks that it
 * resolves, and starts it. The outcome comes back as an AdOpenResult type plus one of the error
 * codes below. The URL path returns type 1 or 2, the package path 3 or 4, and the store path 5 or
 * 6. tryOpenUrlOrPackage chains the URL path into the package path, and the other entry points are
 * thin wrappers over these three paths.
 */
package com.ss.android.downloadlib.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.download.api.utils.UriUtils;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AdOpenResult;

/**
 * Opens an ad's app: by its deep link (open URL) or by its package's launch intent.
 */
public class AdOpenResolver {
    /** Error codes of a failed open. */
    public static final int ERROR_NO_TARGET = 1;
    /**
     * No activity can take the target: no handler for the URL or store URI, or no launch intent
     * for the package.
     */
    public static final int ERROR_NOT_RESOLVED = 2;
    /**
     * startActivity threw; any Throwable is caught and mapped to this code.
     */
    public static final int ERROR_START_FAILED = 3;

    public static AdOpenResult tryOpenUrl(String openUrl, AdInfo info) {
        // An empty or null URL fails at once as type 2 with ERROR_NO_TARGET, before any context is
        // fetched.
        if (TextUtils.isEmpty(openUrl)) {
            return new AdOpenResult(2, ERROR_NO_TARGET, null);
        }
        return tryOpenUri(DownloadGlobals.getContext(), Uri.parse(openUrl));
    }

    public static AdOpenResult tryOpenUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity run from a non-activity context, such as the application
        // context that tryOpenUrl passes in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first turns a URL with no handler into ERROR_NOT_RESOLVED instead of a thrown
        // ActivityNotFoundException.
        if (!PackageUtils.canResolveActivity(context, intent)) {
            return new AdOpenResult(2, ERROR_NOT_RESOLVED, null);
        }
        try {
            context.startActivity(intent);
            return new AdOpenResult(1);
        } catch (Throwable t) {
            return new AdOpenResult(2, ERROR_START_FAILED, null);
        }
    }

    public static AdOpenResult tryOpenPackage(Context context, String packageName, AdInfo info) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new AdOpenResult(4, ERROR_NO_TARGET, null);
        }
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return new AdOpenResult(4, ERROR_NOT_RESOLVED, null);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return new AdOpenResult(3);
        } catch (Throwable t) {
            return new AdOpenResult(4, ERROR_START_FAILED, null);
        }
    }

    public static AdOpenResult tryOpenApp(Context context, String packageName) {
        return tryOpenPackage(context, packageName, null);
    }

    public static AdOpenResult tryOpenDownload(Context context, AdInfo info, String packageName) {
        return tryOpenPackage(context, packageName, info);
    }

    /** The deep link first, then the package. */
    public static AdOpenResult tryOpenUrlOrPackage(AdInfo info, String openUrl, String packageName) {
        // Any result but type 1 falls through, so an empty URL, no handler or a failed start all
        // lead to the package attempt; for example, an empty openUrl gives type 2, and then the
        // launch of packageName gives type 3 or 4.
        AdOpenResult result = tryOpenUrl(openUrl, info);
        if (result.getType() == 1) {
            return result;
        }
        return tryOpenPackage(DownloadGlobals.getContext(), packageName, info);
    }

    public static boolean openQuickApp(Context context, String openUrl) {
        // True only when the URL was non-empty and its activity started.
        return !TextUtils.isEmpty(openUrl) && tryOpenUri(context, Uri.parse(openUrl)).getType() == 1;
    }

    /**
     * Opens the app-store page of the package (UriUtils.buildUri): 5 when a store took it, with the
     * page URI as label; 6 with an error code when none did.
     */
    public static AdOpenResult tryOpenMarket(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new AdOpenResult(6, ERROR_NO_TARGET, null);
        }
        Uri uri = UriUtils.buildUri(packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!PackageUtils.canResolveActivity(context, intent)) {
            return new AdOpenResult(6, ERROR_NOT_RESOLVED, uri.toString());
        }
        try {
            context.startActivity(intent);
            // Success carries error code 0 and the URI string; the failure paths after the null
            // check also carry that string.
            return new AdOpenResult(5, 0, uri.toString());
        } catch (Throwable t) {
            return new AdOpenResult(6, ERROR_START_FAILED, uri.toString());
        }
    }

    public static AdOpenResult tryOpenMarket(Context context, AdInfo info, String packageName) {
        return tryOpenMarket(context, packageName);
    }
}
