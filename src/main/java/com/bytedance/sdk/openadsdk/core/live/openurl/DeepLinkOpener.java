/*
 * Opens an ad's deep link 50 ms after the call on a shared handler, then sends reports about the
 * attempt. Each report takes fallbackUrl as its tag, and setFallbackUrl returns the opener so it
 * can be chained before openDeepLink.
 */
package com.bytedance.sdk.openadsdk.core.live.openurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

public class DeepLinkOpener {
    /**
     * Read only when the runnable runs, so a call to setFallbackUrl before the 50 ms delay ends
     * still changes the reports.
     */
    private String fallbackUrl = decrypt_string.decrypt(new int[]{27940});

    public DeepLinkOpener setFallbackUrl(String url) {
        this.fallbackUrl = url;
        return this;
    }

    public void openDeepLink(final Context context, final AdModel adRequest) {
        // The start and the reports run on the handler's thread, not the caller's.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String action = decrypt_string.decrypt(new int[]{39425, 96, 111, 101, 115, 110, 104, 101, 47, 104, 111, 117, 100, 111, 117, 47, 96, 98, 117, 104, 110, 111, 47, 87, 72, 68, 86});
                try {
                    Intent intent = new Intent(action);
                    // A null request, deep link or URL throws here, and the catch below then skips
                    // every report.
                    Uri uri = Uri.parse(adRequest.getAdDeepLink().getUrl());
                    intent.setData(uri);
                    // NEW_TASK lets the start work when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A successful start and a failed one each send one tagged report, using
                    // different event names.
                    if (ActivityUtils.startActivity(context, intent, null)) {
                        AdModel openedRequest = adRequest;
                        String openedTag = DeepLinkOpener.this.fallbackUrl;
                        String eventTag = decrypt_string.decrypt(new int[]{64117, 17, 16, 16, 5, 25, 28, 27, 30, 42, 6, 0, 22, 22, 16, 6, 6, 42, 7, 16, 20, 25, 1, 28, 24, 16});
                        AdEventSender.sendTaggedReport(openedRequest, openedTag, eventTag);
                    } else {
                        AdModel failedRequest = adRequest;
                        String failedTag = DeepLinkOpener.this.fallbackUrl;
                        String eventTag = decrypt_string.decrypt(new int[]{49643, 143, 142, 142, 155, 135, 130, 133, 128, 180, 141, 138, 130, 135, 180, 153, 142, 138, 135, 159, 130, 134, 142});
                        AdEventSender.sendTaggedReport(failedRequest, failedTag, eventTag);
                    }
                    // These two reports are sent whichever branch ran, after the tagged report.
                    AdEventSender.reportWithDeviceInfo(adRequest, DeepLinkOpener.this.fallbackUrl, decrypt_string.decrypt(new int[]{3334, 105, 118, 99, 104, 89, 115, 116, 106, 89, 103, 118, 118}), null);
                    ReportQueue.getInstance().submit(adRequest, DeepLinkOpener.this.fallbackUrl, false);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }, 50L);
    }
}
