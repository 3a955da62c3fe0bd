package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The content URI of the SDK's multi-process provider (MultiProcessContentProvider, declared in the
 * manifest with the authority package name + AUTHORITY_SUFFIX).
 */
public class MultiProcessConfig {
    public static final String AUTHORITY_SUFFIX = ".adsdk.multiprocess";

    /** The provider's base URI, as MultiProcessProvider's helpers use it. */
    public static String providerUri;
    /** The same base URI, as ProviderClient uses it. */
    public static String uriPrefix;

    static {
        init(AppContext.getContext());
    }

    /** Sets both URIs from the app's package; a null context leaves them as they are. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        providerUri = "content://" + getAuthority(context);
        uriPrefix = providerUri;
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }
}
