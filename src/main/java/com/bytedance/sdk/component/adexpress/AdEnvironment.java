/*
 * Holds process-wide render switches as static volatile fields, so a value written on one thread
 * is seen by reads on any other without locking. The context is not stored here but fetched from
 * AppContextHolder on each call. Only enabled and debug have setters in this class.
 */
package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.storage.AppContextHolder;

/**
 * The host's context and the switches the express renderer reads; the host sets the switches at
 * start, all are off until then.
 */
public class AdEnvironment {

    private static volatile boolean simulation;
    private static volatile boolean enabled;
    private static volatile boolean debug;
    private static volatile boolean preloadEnabled;
    private static volatile boolean rewardFullScene;
    private static volatile int renderMode;

    public static Context getContext() {
        // Returns whatever context the holder has registered.
        return AppContextHolder.getContext();
    }

    public static boolean isSimulation() {
        return simulation;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Renderer threads that call isEnabled after this write see the new value.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static boolean isRewardFullScene() {
        return rewardFullScene;
    }

    public static int getRenderMode() {
        return renderMode;
    }
}
