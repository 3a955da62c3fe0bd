/*
 * Routes share requests to a plugin obtained from PluginFactory through one lazily created shared
 * instance. init must run first to load the plugin. Until then, isSupport returns false and share
 * does not forward, and isPluginInited logs the missing plugin in both cases.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IShare;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDShareParams;

public class YDShare {
    private static YDShare instance;
    private IShare sharePlugin;

    private YDShare() {
    }

    public static YDShare getInstance() {
        if (instance == null) {
            instance = new YDShare();
        }
        return instance;
    }

    /**
     * Replaces any plugin loaded earlier; the cast throws if the factory returns something that is
     * not an IShare.
     */
    public void init() {
        // 4 is the share plugin type
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
    }

    public boolean isSupport(String methodName) {
        if (isPluginInited()) {
            return sharePlugin.isSupportMethod(methodName);
        }
        return false;
    }

    /**
     * Forwards only when the plugin is loaded, but the log call after the check runs either way.
     */
    public void share(YDShareParams params) {
        if (isPluginInited()) {
            sharePlugin.share(params);
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{46403, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 26, 7, 16, 43, 34, 49, 38, 99, 48, 43, 34, 49, 38, 107, 106, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110}));
    }

    private boolean isPluginInited() {
        if (null == sharePlugin) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{47751, 211, 239, 226, 167, 244, 239, 230, 245, 226, 167, 247, 235, 242, 224, 238, 233, 167, 238, 244, 167, 233, 232, 243, 167, 238, 233, 238, 243, 226, 227, 167, 232, 245, 167, 238, 233, 238, 243, 226, 227, 167, 225, 230, 238, 235, 226, 227, 169}));
            return false;
        }
        return true;
    }
}
