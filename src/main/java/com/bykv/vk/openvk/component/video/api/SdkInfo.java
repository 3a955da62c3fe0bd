package com.bykv.vk.openvk.component.video.api;

import android.content.Context;

import com.bytedance.sdk.component.request.RequestOptions;

/**
 * What the video component takes from the SDK that hosts it: the application context (set by
 * SdkInitializer), the build variant and an optional provider of preconfigured HTTP clients.
 */
public class SdkInfo {

    /** Hands out client builders that carry the host SDK's network settings. */
    public interface NetworkProvider {
        RequestOptions.Builder newClientBuilder();
    }

    private static volatile Context context;
    private static volatile int variant;
    private static volatile NetworkProvider networkProvider;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }

    public static int getVariant() {
        return variant;
    }

    public static NetworkProvider getNetworkProvider() {
        return networkProvider;
    }
}
