package com.ss.android.socialbase.downloader.network;

/** Gives the current network quality class (from DownloadGlobals samples). */
public class NetworkQualityManager {
    private static final NetworkQualityManager INSTANCE = new NetworkQualityManager();

    public static NetworkQualityManager getInstance() {
        return INSTANCE;
    }

    public NetworkQuality getCurrentNetworkQuality() {
        return DownloadGlobals.getInstance().getQuality();
    }
}
