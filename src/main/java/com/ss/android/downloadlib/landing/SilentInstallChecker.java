/*
 * Decides whether silent install may be used for an ad. It combines ROM type, Android version,
 * network configuration, a per-ad setting and the ad's own flag.
 */
package com.ss.android.downloadlib.landing;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.socialbase.appdownloader.install.RomUtils;

public class SilentInstallChecker {
    public static boolean canSilentInstall(AdInfo adInfo) {
        // Every condition must hold, checked left to right. Android 10 (Q) and newer always give
        // false, and a null network config stops the chain before isEnabled is called.
        return RomUtils.isBaseDirRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DownloadGlobals.getNetworkConfig() != null &&
                DownloadGlobals.getNetworkConfig().isEnabled() &&
                DownloadSettingUtils.getDownloadMode(adInfo).getInt(
                decrypt_string.decrypt(new int[]{59931,114,117,109,116,112,126,68,122,107,107,68,125,116,105,118,68,
                        121,122,120,112,124,105,116,110,117,127,68,104,108,114,111,120,115})) == 1 &&
                adInfo.isEnableSilentInstall();
    }
}
