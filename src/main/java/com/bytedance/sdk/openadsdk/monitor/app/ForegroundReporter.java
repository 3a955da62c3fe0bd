/*
 * Holds app and device state in static volatile fields that callers set and any thread can read.
 * Foreground and charging are pushed in by events. Charging and the battery level can also be read
 * from the sticky battery broadcast, and the level stays -1 until that read succeeds.
 */
package com.bytedance.sdk.openadsdk.monitor.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The app and device state the SDK's monitor keeps: whether the app is in front, whether the device
 * is charging and its battery level.
 */
public class ForegroundReporter {
    private static volatile boolean foreground;
    private static volatile boolean charging;
    private static volatile int batteryLevel = -1;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void onPowerConnectionChanged(boolean connected) {
        charging = connected;
    }

    public static void refreshChargeState(Context context) {
        Intent battery = batteryIntent(context);
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so the flag stays true while a full device
            // remains on power.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
    }

    public static void refreshBatteryLevel(Context context) {
        Intent battery = batteryIntent(context);
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Gives the level as a percent of scale, so level 45 of scale 50 gives 90. A missing
            // extra or a zero scale gives -1 instead of dividing by zero.
            batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        }
    }

    private static Intent batteryIntent(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // A null receiver only reads the sticky battery Intent and registers nothing. Any
            // throwable gives null, and both callers then leave their state unchanged.
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable e) {
            return null;
        }
    }
}
