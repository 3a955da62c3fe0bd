package com.ss.android.download.api.config;

/**
 * The host's authorizer, handed in through DownloadApi.configure; its presence is part of DownloadGlobals.isReady.
 */
public interface Authorizer {
}
