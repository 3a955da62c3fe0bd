/*
 * Reports an ad action through AdReporter as one link of an AdActionHandler chain, choosing the
 * path from the ad's load status. start first runs checkAndReport, which acts only when the status
 * is at least 2, and then falls back to a plain context report. It hands off to the next handler
 * only when neither path reports success in the low byte. statusCode is reloaded from the AdModel
 * in the constructor and after each checkAndReport, so a value from setStatusCode lasts for at
 * most one start call.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ReportHandler implements AdActionHandler {
    private AdModel adInfo;
    private Context context;
    private String tag, extraId;
    private AdActionHandler nextHandler;
    private int statusCode;
    private Map<String, Object> extras;
    private View view;

    public ReportHandler(AdModel adInfo, Context context, String tag, String extraId) {
        this.adInfo = adInfo;
        this.context = context;
        this.tag = tag;
        this.extraId = extraId;
        refreshStatus();
    }

    @Override
    public boolean start(Map<String, Object> data) {
        boolean reported = checkAndReport();
        // Reloads the status after the check, so the next call sees the AdModel's current value
        // rather than one set through setStatusCode.
        refreshStatus();
        if (reported) {
            return true;
        }
        Map<String, Object> adapterData = new HashMap<>(2);
        adapterData.put(decrypt_string.decrypt(new int[]{11065, 92, 79, 92, 87, 77, 102, 77, 88, 94}), tag);
        if (!TextUtils.isEmpty(extraId)) {
            adapterData.put(decrypt_string.decrypt(new int[]{11656, 236, 248, 233, 215, 252, 233, 239}), extraId);
        }

        int reportResult = AdReporter.getInstance().report(context, adInfo, adapterData);
        // Only the low byte carries the result, and zero means the report was handled; for
        // example, 0x0300 counts as success.
        if ((reportResult & 0xFF) == 0) {
            return true;
        }

        return nextHandler != null && nextHandler.start(data);
    }

    private boolean checkAndReport() {
        // Codes below 2, including the -1 set when adInfo is null, skip this path entirely.
        if (statusCode < 2) {
            return false;
        }

        int reportResult;
        Map<String, Object> adapterData = new HashMap<>(2);
        if (isRetryableCode(statusCode)) {
            adapterData.put(decrypt_string.decrypt(new int[]{352, 12, 9, 22, 5, 63, 19, 1, 1, 19, 63, 16, 1, 18, 1, 13, 63, 9, 14, 20, 5, 18, 1, 3, 20, 9, 15, 14, 63, 20, 25, 16, 5}), statusCode);
        }
        adapterData.put(decrypt_string.decrypt(new int[]{12651, 14, 29, 14, 5, 31, 52, 31, 10, 12}), tag);
        // Unlike start, this path still adds an empty extraId; only null is left out.
        if (extraId != null) {
            adapterData.put(decrypt_string.decrypt(new int[]{21403, 255, 235, 250, 196, 239, 250, 252}), extraId);
        }

        if (extras == null) {
            extras = new HashMap<>();
        }
        // The view-based report receives the shared extras map before this call's count is added,
        // so a count stored below reaches it on the next call.
        AdReporter.getInstance().report(view, adInfo.getTemplateId(), adapterData, extras);

        reportResult = AdReporter.getInstance().report(context, adInfo, adapterData);
        // low byte holds the result, the second byte a count
        int result = reportResult & 0xFF;
        // Example: reportResult 0x0305 gives result 5 and intendCount 3, so the count is stored
        // and false is returned; 0x0000 gives 0 and 0, so true is returned and nothing is stored.
        int intendCount = (reportResult & 0xFF00) >> 8;

        if (intendCount > 0) {
            extras.put(decrypt_string.decrypt(new int[]{43137, 226, 237, 232, 226, 234, 222, 242, 224, 224, 242, 222, 224, 226, 245, 232, 238, 239}), intendCount);
        }

        return result == 0;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    private void refreshStatus() {
        this.statusCode = (adInfo != null) ? adInfo.getLoadStatus() : -1;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Only 101, 102 and 103 add the status code to the report data.
     */
    private boolean isRetryableCode(int code) {
        switch (code) {
            case 101:
            case 102:
            case 103: {
                return true;
            }

            default: {
                return false;
            }
        }
    }

}
