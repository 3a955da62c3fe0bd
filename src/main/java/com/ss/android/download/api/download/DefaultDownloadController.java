package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadController;

/**
 * The controller used when none was registered for a download: all defaults.
 */
public class DefaultDownloadController extends AdDownloadController {
}
