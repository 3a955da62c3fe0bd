package com.bytedance.sdk.openadsdk.core.video.util;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

/**
 * Video checks on an ad.
 */
public class VideoAdUtils {
    /** A video counts as valid when its info, url and cover are all there (status 200). */
    public static boolean hasValidVideo(AdModel adModel) {
        return adModel != null && VideoInfo.checkVideoStatus(adModel) == 200;
    }
}
