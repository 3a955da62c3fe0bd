package com.ss.android.download.api.model;

/**
 * The quick-app link of a download model.
 */
public class QuickAppModel {
    private final String openUrl;

    public QuickAppModel(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
