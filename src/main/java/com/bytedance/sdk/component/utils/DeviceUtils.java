package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

/** Device state read by the device-signal collectors. */
public final class DeviceUtils {
    /** Bits of getDeviceState. */
    public static final int STATE_SCREEN_ON = 1;
    public static final int STATE_CHARGING = 1 << 1;

    private DeviceUtils() {
    }

    /** STATE_SCREEN_ON and STATE_CHARGING as they are now; 0 without a context. */
    public static int getDeviceState(Context context) {
        if (context == null) {
            return 0;
        }
        int state = 0;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power != null && power.isInteractive()) {
            state |= STATE_SCREEN_ON;
        }
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                state |= STATE_CHARGING;
            }
        }
        return state;
    }
}
