package com.ss.android.download.api.config;

/**
 * The host's compliance dialogs for a download button.
 */
public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean isNotSupportMarket);

    void handleMarketFailedComplianceDialog();
}
