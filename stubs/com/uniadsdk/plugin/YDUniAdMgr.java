package com.uniadsdk.plugin;

/**
 * Stand-in for the vendor ad SDK's config manager. No ad config server is here, so the
 * anti-addiction "pad" mode stays 0 (no tip) unless a test's own call sets it.
 */
public class YDUniAdMgr {
    private static final YDUniAdMgr INSTANCE = new YDUniAdMgr();
    private int pad;

    public static YDUniAdMgr getInstance() {
        return INSTANCE;
    }

    public int getPad() {
        return pad;
    }

    public void setPad(int pad) {
        this.pad = pad;
    }
}
