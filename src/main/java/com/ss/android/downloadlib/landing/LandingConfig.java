package com.ss.android.downloadlib.landing;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;

/**
 * Per-ad switches of what happens after an install: open the app, remind to install.
 */
public class LandingConfig {
    public static boolean isOpenEnabled(AdDownloadInfo info) {
        return DownloadSettingUtils.isAdAutoOpenEnabled(info);
    }

    public static boolean isReminderEnabled(AdDownloadInfo info) {
        return info != null && info.isEnableBackDialog();
    }
}
