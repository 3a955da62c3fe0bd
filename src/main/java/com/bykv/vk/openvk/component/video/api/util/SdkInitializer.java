package com.bykv.vk.openvk.component.video.api.util;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.SdkInfo;

/**
 * Hands the host's context to the video component once, before its caches are used.
 */
public class SdkInitializer {

    public static void initialize(Context context) {
        if (context != null && SdkInfo.getContext() == null) {
            SdkInfo.setContext(context);
        }
    }
}
