package com.valtevio.rhsdk;

/**
 * The channel's download plugin (PluginFactory type 6).
 */
public interface IDownload extends IPlugin {
    void download(String url, boolean onWifi, boolean needNotify);
}
