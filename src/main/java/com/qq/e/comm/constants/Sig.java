package com.qq.e.comm.constants;

/**
 * The signature of the plugin built into the app's assets. The build that packs a plugin sets it;
 * without one it is null and the unpacker writes its fallback signature.
 */
public class Sig {
    public static String ASSET_PLUGIN_SIG = null;
}
