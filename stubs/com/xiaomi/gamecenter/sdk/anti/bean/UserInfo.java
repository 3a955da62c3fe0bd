package com.xiaomi.gamecenter.sdk.anti.bean;

/**
 * Stand-in for the anti-addiction SDK's user record. A user is exempt when no check applies to them
 * (check flag off).
 */
public class UserInfo {
    private final String uuid;
    private final String instanceId;
    private final String sessionId;
    private String extra;
    private boolean checkFlag;
    private boolean statusFlag;

    public UserInfo(String uuid, String instanceId, String sessionId) {
        this.uuid = uuid;
        this.instanceId = instanceId;
        this.sessionId = sessionId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public boolean isExempt() {
        return !checkFlag;
    }
}
