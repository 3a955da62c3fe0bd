package com.xiaomi.gamecenter.sdk.anti.bean;

/**
 * Stand-in for the anti-addiction SDK's game record: the mode packs the two switches the game center
 * reports (bit 0 and bit 1).
 */
public class GameInfo {
    private final String appPackage;
    private final String packageName;
    private final boolean firstSwitch;
    private final boolean secondSwitch;

    public GameInfo(String appPackage, String packageName, boolean firstSwitch, boolean secondSwitch) {
        this.appPackage = appPackage;
        this.packageName = packageName;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }

    public int getMode() {
        return (firstSwitch ? 1 : 0) | (secondSwitch ? 2 : 0);
    }
}
