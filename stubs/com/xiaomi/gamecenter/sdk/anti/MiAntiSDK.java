package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/**
 * Stand-in for the Xiaomi anti-addiction SDK (its play-time service is not here): it keeps the game,
 * user and mode it is given and whether a session runs for a package.
 */
public final class MiAntiSDK {
    private static GameInfo gameInfo;
    private static UserInfo userInfo;
    private static int mode;
    private static String runningPackage;

    private MiAntiSDK() {
    }

    public static synchronized void setGameInfo(GameInfo info) {
        gameInfo = info;
    }

    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static synchronized void setMode(int m) {
        mode = m;
    }

    public static synchronized void start(String packageName) {
        runningPackage = packageName;
        Log.d("MiAntiSDK", "start " + packageName + " mode " + mode);
    }

    public static synchronized void release(String packageName) {
        if (packageName != null && packageName.equals(runningPackage)) {
            runningPackage = null;
        }
    }
}
