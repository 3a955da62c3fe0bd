package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.IPlugin;
import com.valtevio.rhsdk.PluginFactory;

/**
 * Forwards the SDK's push calls to the channel's push plugin (PluginFactory type 3), when the channel
 * has one.
 */
public class YDPush {
    private static YDPush instance;
    private IPlugin pushPlugin;

    private YDPush() {
    }

    public static YDPush getInstance() {
        if (instance == null) {
            instance = new YDPush();
        }
        return instance;
    }

    public void init() {
        // 3 is the push plugin type
        pushPlugin = (IPlugin) PluginFactory.getInstance().initPlugin(3);
    }
}
