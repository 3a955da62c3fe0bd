package com.valtevio.rhsdk.bean;

/**
 * Shared SDK state. state: 1 init asked, 2 initialising, 3 inited, 4 logged out or login failed,
 * 5 login in progress, 6 logged in.
 */
public class UConfigs {
    public static int state = 0;
    /** Failed server verifications in this run; above 3 YDUser stops logging in. */
    public static int loginErrorNum = 0;
    /** Set when the user confirms a fresh login while one is in progress. */
    public static boolean isHWNewLogin = false;
    /** The app-store link scheme that the web page hands to another app. */
    public static String FLAG = "market://";
}
