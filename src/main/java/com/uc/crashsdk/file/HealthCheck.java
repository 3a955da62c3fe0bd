package com.uc.crashsdk.file;

/**
 * Holds the upload token of the crash server; cleared when the region changes.
 */
public final class HealthCheck {
    private static volatile String cachedToken;

    private HealthCheck() {
    }

    public static String getCachedToken() {
        return cachedToken;
    }

    public static void setCachedToken(String token) {
        cachedToken = token;
    }

    public static void clearCachedToken() {
        cachedToken = null;
    }
}
