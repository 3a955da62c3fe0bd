package com.ss.android.download.api.config;

/**
 * The host's network switch for the SDK.
 */
public interface NetworkConfig {
    boolean isEnabled();

    boolean isDisabled();
}
