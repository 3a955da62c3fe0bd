package com.ss.android.download.api.config;

import java.util.Map;

/**
 * The host's hook that may rewrite the ad's extra data before a store (market) page is opened.
 */
public interface DownloadMarketInterceptor {
    Map<String, Object> interceptObmMarket(Map<String, Object> adExtraData);
}
