package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

/**
 * The event config used when none was registered for a download: all defaults.
 */
public class DefaultDownloadEventConfig extends AdDownloadEventConfig {
}
