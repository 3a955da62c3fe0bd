/*
 * Read-only labels for click, pause, continue, install and storage-deny events, two switches for
 * click and v3 events, and refer and scene, the only values with setters.
 */
package com.ss.android.download.api.download;

/**
 * Tags and labels that the download's analytics events carry.
 */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getClickLabel();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();

    boolean isEnableClickEvent();

    boolean isEnableV3Event();

    String getRefer();

    void setRefer(String refer);

    int getDownloadScene();

    void setDownloadScene(int downloadScene);
}
