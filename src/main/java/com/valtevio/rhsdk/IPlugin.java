package com.valtevio.rhsdk;

/**
 * A channel plugin created by PluginFactory; it tells which of its methods the channel supports.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
