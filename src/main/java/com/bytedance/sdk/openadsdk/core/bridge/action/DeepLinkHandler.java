/*
 * Launches the ad model's deep link URL as an intent from the host context and sends report events
 * around the launch through AdEventSender and ReportQueue. The model, slot id, forceOpen flag,
 * render state and shown flags all come from AdBridgeController, and forceOpen adds extra events
 * on both success and failure. openDeepLink returns true only when startActivity returns without
 * throwing. With no deep link, an empty URL, or any Throwable in the launch block, it returns
 * false. Whenever a deep link object exists, a second event gated by the render state can also be
 * sent before returning false.
 */
package com.bytedance.sdk.openadsdk.core.bridge.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

/**
 * Opens the model's deep link URL and reports the launch; it never intercepts a click.
 */
public class DeepLinkHandler extends AdBridgeController {
    public DeepLinkHandler(Context context, AdModel adModel, String slotId) {
        super(context, adModel, slotId);
    }

    @Override
    public boolean openDeepLink() {
        // Computed up front because this tag is reported inside the try block before
        // startActivity, so it is sent even when the launch later throws.
        String eventTag = decrypt_string.decrypt(new int[]{50459, 116, 107, 126, 117, 68, 110, 105, 119, 68, 122, 107, 107});
        if (adModel.getDeepLink() != null) {
            String url = adModel.getDeepLink().getOpenUrl();
            if (!TextUtils.isEmpty(url)) {
                AdDeepLink.setDefaultBaseUrl(null);
                Uri parse = Uri.parse(url);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{38027, 234, 229, 239, 249, 228, 226, 239, 165, 226, 229, 255, 238, 229, 255, 165, 234, 232, 255, 226, 228, 229, 165, 221, 194, 206, 220}));
                intent.setData(parse);
                // With forceOpen, an event carrying the URL's scheme from getUriScheme is sent
                // before the launch is attempted.
                if (forceOpen) {
                    AdEventSender.sendReportWithValue(adModel, slotId, decrypt_string.decrypt(new int[]{43843, 47, 51, 28, 44, 51, 38, 45, 28, 39, 51, 47}), getUriScheme(url));
                }
                try {
                    Context context = getContext();
                    if (!(context instanceof Activity)) {
                        // 非 Activity 的 context 需要添加 NEW_TASK 标志才能启动页面。
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The event is sent here only when sendAdEvent returns false.
                    if (!sendAdEvent(this.slotId, eventTag, this.adModel)) {
                        AdEventSender.reportWithDeviceInfo(adModel, slotId, eventTag, null);
                    }
                    // Runs before startActivity; if it throws, the activity is never started and
                    // the catch block reports a failure instead.
                    AppUtils.tryOpenAdLink(forceOpen, TTMiddlePageActivity.isMiddlePage(adModel), adModel, slotId);
                    context.startActivity(intent);
                    // Reached only after startActivity returned, so queued reports follow an
                    // issued launch.
                    ReportQueue.getInstance().submit(adModel, slotId, forceOpen);
                    if (forceOpen) {
                        AdEventSender.sendBasicEvent(adModel, slotId, decrypt_string.decrypt(new int[]{41058, 14, 18, 61, 13, 18, 7, 12, 23, 16, 14}));
                        AdEventSender.sendTaggedReport(adModel, slotId, decrypt_string.decrypt(new int[]{18197, 121, 101, 74, 113, 112, 112, 101, 121, 124, 123, 126, 74, 102, 96, 118, 118, 112, 102, 102, 74, 103, 112, 116, 121, 97, 124, 120, 112}));
                    } else {
                        AdEventSender.sendTaggedReport(adModel, slotId, decrypt_string.decrypt(new int[]{49402, 158, 159, 159, 138, 150, 147, 148, 145, 165, 137, 143, 153, 153, 159, 137, 137, 165, 136, 159, 155, 150, 142, 147, 151, 159}));

                    }
                    return true;

                } catch (Throwable e) {
                    // Any Throwable from the try block ends here, including one thrown by the
                    // reporting calls. Afterwards control falls through to the render-state check
                    // and the method returns false.
                    AdEventSender.sendBasicEvent(adModel, slotId, decrypt_string.decrypt(new int[]{57437, 50, 45, 56, 51, 2, 59, 60, 49, 49, 63, 60, 62, 54, 2, 57, 50, 42, 51, 49, 50, 60, 57}));
                    if (forceOpen) {
                        AdEventSender.sendBasicEvent(adModel, slotId, decrypt_string.decrypt(new int[]{37602, 142, 146, 189, 141, 146, 135, 140, 151, 144, 142, 189, 132, 131, 139, 142, 135, 134}));
                        reportTagged(adModel, slotId, decrypt_string.decrypt(new int[]{60240, 60, 32, 15, 52, 53, 53, 32, 60, 57, 62, 59, 15, 54, 49, 57, 60, 15, 34, 53, 49, 60, 36, 57, 61, 53}));
                    } else {
                        reportTagged(adModel, slotId, decrypt_string.decrypt(new int[]{3993, 253, 252, 252, 233, 245, 240, 247, 242, 198, 255, 248, 240, 245, 198, 235, 252, 248, 245, 237, 240, 244, 252}));
                    }
                }
            }
            // Skipped when renderState is 3 or 4. After the first send, it repeats only while
            // shownFlag is true.
            if (renderState.get() != 4 && renderState.get() != 3 && (!hasShown || shownFlag.get())) {

                // Set before sending, so on later calls the event goes out again only while
                // shownFlag is true.
                hasShown = true;
                String eventTag2 = decrypt_string.decrypt(new int[]{40907, 164, 187, 174, 165, 148, 173, 170, 167, 167, 169, 170, 168, 160, 148, 190, 185, 167});
                if (!sendAdEvent(this.slotId, eventTag2, this.adModel)) {
                    AdEventSender.reportWithDeviceInfo(adModel, slotId, eventTag2, null);
                }
            }
        }
        // Reached for a null deep link, an empty URL, or a launch that threw; the success path has
        // already returned true.
        return false;
    }

    @Override
    public boolean isIntercepted() {
        return false;
    }
}
