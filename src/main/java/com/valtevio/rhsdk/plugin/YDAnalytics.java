package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.IPlugin;
import com.valtevio.rhsdk.PluginFactory;

/**
 * Forwards the SDK's analytics calls to the channel's analytics plugin (PluginFactory type 5), when the channel
 * has one.
 */
public class YDAnalytics {
    private static YDAnalytics instance;
    private IPlugin analyticsPlugin;

    private YDAnalytics() {
    }

    public static YDAnalytics getInstance() {
        if (instance == null) {
            instance = new YDAnalytics();
        }
        return instance;
    }

    public void init() {
        // 5 is the analytics plugin type
        analyticsPlugin = (IPlugin) PluginFactory.getInstance().initPlugin(5);
    }
}
