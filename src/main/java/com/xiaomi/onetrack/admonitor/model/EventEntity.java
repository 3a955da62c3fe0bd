package com.xiaomi.onetrack.admonitor.model;

/**
 * One stored ad-monitor row. As in AdInfo, pkgName holds the monitor URL; type holds the row id.
 */
public class EventEntity {
    private final int type;
    private final String pkgName;
    private final int retries;

    public EventEntity(int type, String pkgName, int retries) {
        this.type = type;
        this.pkgName = pkgName;
        this.retries = retries;
    }

    public int getType() {
        return type;
    }

    public String getPkgName() {
        return pkgName;
    }

}
