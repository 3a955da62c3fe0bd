/*
 * Opens an ad's deep link taken from its report item and reports whether the open worked. start
 * returns true only when the ad's timeout value is 3, the item gives a non-empty link, and
 * startActivity does not throw. A successful open starts a three-second timer, which reports
 * success if the app is then in the background and failure otherwise. A failed open reports
 * failure at once.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkOpenHandler implements AdActionHandler {

    private ReportItem linkModel;
    /**
     * Set only through setDeepLink and used only as an argument to the report event. The link that
     * is opened comes from the report item instead.
     */
    private String deepLink;
    private AdModel adInfo;
    private Context context;

    public DeepLinkOpenHandler(ReportItem linkModel, Context context) {
        this.linkModel = linkModel;
        this.context = context;
    }

    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean start(Map<String, Object> param) {
        return tryOpenDeepLink();
    }

    private boolean tryOpenDeepLink() {
        if (linkModel == null) {
            return false;
        }

        String deepLink = linkModel.getAuthor();
        // Reads the ad's timeout setting. If setAdInfo was never called, adInfo passed here is
        // null.
        int deepLinkFlag = AdDownloadConfig.getTimeout(adInfo);
        if (deepLinkFlag == 3 && !TextUtils.isEmpty(deepLink)) {
            boolean success = openDeepLink(deepLink);
            if (success) {
                startVerificationTimer();
            } else {
                reportDeepLinkResult(false);
            }
            return success;
        }
        return false;
    }

    // checks the app state three seconds after the link was opened
    private void startVerificationTimer() {
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Missing settings are counted as success. Otherwise going to the background
                // within three seconds is taken to mean the link opened the other app.
                if (SdkSettings.getInstance() == null) {
                    reportDeepLinkResult(true);
                } else {
                    if (SdkSettings.getInstance().isAppInBackground()) {
                        reportDeepLinkResult(true);
                    } else {
                        reportDeepLinkResult(false);
                    }
                }
            }
        }.start();
    }

    /**
     * NEW_TASK lets the activity start from a context that is not an activity. The link is also
     * put into an extra, and any throwable, such as no matching activity, yields false.
     */
    public boolean openDeepLink(String deeplink) {
        if (context == null) {
            return false;
        }

        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{33445, 196, 203, 193, 215, 202, 204, 193, 139, 204, 203, 209, 192, 203, 209, 139, 196, 198, 209, 204, 202, 203, 139, 243, 236, 224, 242}));
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{65330, 93, 66, 87, 92, 109, 71, 64, 94}), deeplink);
            context.startActivity(intent);
            return true;
        } catch (Throwable ignored) {

        }
        return false;
    }

    private void reportDeepLinkResult(boolean success) {
        // Sends one of two basic events for the ad, with the stored deepLink field as the extra
        // value.
        if (success) {
            AdEventSender.sendBasicEvent(adInfo, deepLink, decrypt_string.decrypt(new int[]{5591, 166, 162, 190, 180, 188, 182, 167, 167, 136, 164, 162, 180, 180, 178, 164, 164}));
        } else {
            AdEventSender.sendBasicEvent(adInfo, deepLink, decrypt_string.decrypt(new int[]{11057, 64, 68, 88, 82, 90, 80, 65, 65, 110, 87, 80, 88, 93}));
        }
    }
}
