/*
 * Decides whether an ad's deep-link URL starts with one of two fixed prefixes; hasValidLink
 * unwraps the AdModel and delegates to isAllowedLink, and each missing piece along the way gives
 * false.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.common.decrypt_string;

/**
 @description 直播广告链接检查
 */
public class LiveLinkCheck {

    /**
     * 检查广告模型中的链接是否以允许的前缀开头
     *
     * @param adModel 广告模型对象
     * @return true表示符合，false表示不符合
     */
    public static boolean hasValidLink(AdModel adModel) {
        if (adModel == null) return false;
        AdDeepLink deepLink = adModel.getAdDeepLink();
        return isAllowedLink(deepLink);
    }

    /**
     * 检查链接是否以两个允许的前缀之一开头
     *
     * @param deepLink 链接所在的信息对象
     * @return true表示符合，false表示不符合
     */
    public static boolean isAllowedLink(AdDeepLink deepLink) {
        // A null link or a null or empty URL is rejected before any prefix test.
        if (deepLink == null) return false;
        String url = deepLink.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // startsWith is case-sensitive and matches from the first character only, so a prefix
        // appearing later in the URL is not accepted.
        return url.startsWith(decrypt_string.decrypt(new int[]{21315, 48, 45, 48, 48, 39, 40, 113, 112, 113, 122}))
                || url.startsWith(decrypt_string.decrypt(new int[]{3767, 196, 217, 196, 196, 211, 220, 134, 134, 133, 143}));
    }
}
