package com.bytedance.sdk.openadsdk.core;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Installs the security plug-in's package through the host's plug-in bridge when the host lacks it.
 * This build carries no plug-in package (SdkConstants.isSecurityPluginBuilt), so there is nothing to
 * install and the install fails.
 */
public class SecurityPluginInstaller {
    private static final SecurityPluginInstaller INSTANCE = new SecurityPluginInstaller();

    public static SecurityPluginInstaller getInstance() {
        return INSTANCE;
    }

    /** Whether the plug-in was installed through the bridge. */
    public boolean install(Bridge bridge, boolean force) {
        return false;
    }
}
