/*
 * Each configure overload takes one host hook or setting and returns DownloadApi, so calls can
 * chain, and initialize starts the engine.
 */
package com.ss.android.download.api;

import com.ss.android.download.api.config.Authorizer;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadLogger;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.HttpPoster;
import com.ss.android.download.api.config.NetworkConfig;
import com.ss.android.download.api.model.DownloadConfig;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * How the host configures the ad download layer and starts its engine.
 */
public interface DownloadApi {
    DownloadApi configure(DownloadLogger downloadLogger);

    DownloadApi configure(EventConfig eventConfig);

    DownloadApi configure(DialogFactory dialogFactory);

    DownloadApi configure(HttpPoster httpPoster);

    DownloadApi configure(ExtraConfig extraConfig);

    DownloadApi configure(DownloadConfig downloadConfig);

    /**
     * The save path is the only setting passed as a plain String rather than through its own
     * interface.
     */
    DownloadApi configure(String savePath);

    DownloadApi configure(NetworkConfig networkConfig);

    DownloadApi configure(Authorizer authorizer);

    /**
     * This one takes the engine's own builder, unlike the host hooks above.
     */
    DownloadApi configureDownloader(DownloaderBuilder builder);

    /**
     * Returns nothing, so it ends a chain of configure calls.
     */
    void initialize();
}
