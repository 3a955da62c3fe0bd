package com.unigame.android;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the game's engine-side glue: it keeps the application and records a shield request
 * (the game would hide its ads for a blacklisted user).
 */
public class Helper {
    private static Application application;
    private static boolean shielded;

    public static void init(Application app) {
        application = app;
    }

    public static void onShield() {
        shielded = true;
        Log.d("Helper", "onShield");
    }

    public static boolean isShielded() {
        return shielded;
    }
}
