/*
 * Holds a landing page's type code, URL and backup URL, each set through a setter that returns
 * this.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The landing page: type, URL and a backup URL.
 */
public class LandingPage {
    private int type;
    private String url;
    /**
     * Stays null until setBackupUrl runs, and nothing here falls back to it when url is missing.
     */
    private String backupUrl;

    public int getType() {
        return type;
    }

    public LandingPage setType(int type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public LandingPage setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public LandingPage setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
        return this;
    }
}
