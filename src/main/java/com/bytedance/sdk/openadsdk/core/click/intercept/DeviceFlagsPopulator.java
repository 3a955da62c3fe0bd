/*
 * Opens the deep link held by the template's ad tracker, then marks the click in params with two
 * flags: one always true and one holding whether the open succeeded.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

public class DeviceFlagsPopulator extends AdClickHandler {

    @Override
    public boolean onInterceptClick(Map<String, Object> params) {
        // Without an ad slot the click returns true at once, and neither the deep link nor params
        // are touched.
        if (this.adSlot == null) {
            return true;
        }
        boolean openResult = AppUtils.openDeepLink(adSlot.getContext(), templateInfo.getAdTracker());
        params.put(decrypt_string.decrypt(new int[]{61505, 40, 50, 30, 47, 36, 36, 37, 30, 51, 36, 49, 46, 51, 53, 30, 34, 45, 40, 34, 42, 30, 34, 32, 45, 45}), true);
        params.put(decrypt_string.decrypt(new int[]{33705, 202, 198, 199, 223, 204, 219, 221, 246, 219, 204, 218}), openResult);
        return false;
    }
}
