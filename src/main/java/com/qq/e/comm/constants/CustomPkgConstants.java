package com.qq.e.comm.constants;

/**
 * Per-package settings of the built-in plugin. An empty XOR key means the asset is stored plain and is
 * copied as it is.
 */
public class CustomPkgConstants {
    private static String assetPluginXorKey = "";

    public static String getAssetPluginXorKey() {
        return assetPluginXorKey;
    }
}
