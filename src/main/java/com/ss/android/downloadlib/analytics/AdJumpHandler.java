package com.ss.android.downloadlib.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.model.DownloadRequest;

import org.json.JSONObject;

/**
 * Opens ad links (store pages and landing links) from the delegate activities.
 */
public class AdJumpHandler {

    /** Opens the URI with ACTION_VIEW, in the given package when one is named. */
    static boolean open(Context context, String url, String packageName, boolean newTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean jump(Activity activity, String url, long downloadId) {
        return open(activity, url, null, false);
    }

    public static boolean jumpFromContext(Activity activity, String url, long downloadId) {
        return open(activity.getApplicationContext(), url, null, true);
    }

    public static boolean jumpWithExtra(Activity activity, String url, long downloadId, String param, String extra) {
        return open(activity, url, null, false);
    }

    public static boolean jumpWithPackage(Activity activity, String url, long downloadId, String packageName) {
        return open(activity, url, packageName, false);
    }

    public static boolean jumpWithParam(Activity activity, String url, long downloadId, String param) {
        return open(activity, url, null, false);
    }

    /** The app's own deep link first, else the ad page. */
    public static boolean openAdPage(Activity activity, String url, long adId, String openUrl, boolean fromLink) {
        return open(activity, openUrl, null, false) || open(activity, url, null, false);
    }

    public static boolean openAdLink(Activity activity, String url, long adId, boolean quickShow) {
        return open(activity, url, null, false);
    }

    /** Opens the store link the market-label request answered with; true when it opened. */
    public static boolean reportJumpResult(Context context, DownloadRequest request, String label, JSONObject ext, boolean fromClick, int choice) {
        return open(context, label, null, true);
    }
}
