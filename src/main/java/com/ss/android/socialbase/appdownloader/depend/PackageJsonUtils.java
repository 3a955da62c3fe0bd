package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Host hook that builds the notification builder for a channel.
 */
public interface PackageJsonUtils {

    NotificationCompat.Builder createBuilder(Context context, String channelId);
}
