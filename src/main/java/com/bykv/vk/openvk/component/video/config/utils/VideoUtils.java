/*
 * Formatting and display helpers for video playback. They compute a progress percentage clamped to
 * 0–100, build a two-part minutes and seconds string, and pick system UI visibility flags by API
 * level.
 */
package com.bykv.vk.openvk.component.video.config.utils;

import android.os.Build;
import android.view.View;

/**
 * 通用格式化
 */
public class VideoUtils {


    /**
     * The API level is read once at class load and used to choose which flag set applies.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;


    public static int getProgressPercent(long progress, long total) {
        int percent = 0;

        if (total > 0) {
            // Double division avoids truncating to zero before scaling. For example, 1 of 3 gives
            // 33.33, which is cast to 33. A total of zero or less leaves the percent at 0.
            percent = (int) (progress * 1.0 / total * 100.0);
        }

        // Progress beyond the total, say 150 of 100, reports 100, and negative progress reports 0.
        percent = Math.min(Math.max(0, percent), 100);

        return percent;
    }


    public static String formatTime(long time) {

        // minutes are not wrapped at the hour
        long minutes = time / 60000;
        // Time is in milliseconds. For example, 125000 gives 2 minutes and 5 seconds.
        long seconds = time % 60000 / 1000;

        String timeStr = "";

        // Values under 10 get a leading zero, and zero or negative values print 00. For example,
        // 125000 yields 02, then the decrypted separator, then 05.
        timeStr = timeStr + ((minutes >= 10 ? minutes + "" : (minutes > 0 ? 0 + "" + minutes : 0 + "" + 0))) + com.common.decrypt_string.decrypt(new int[]{37511, 189});
        timeStr += (seconds >= 10 ?
                seconds + "" : (seconds > 0 ?
                0 + "" + seconds : 0 + "" + 0));


        return timeStr;

    }


    public static void setFullscreenUi(View decorView, boolean fullscreen) {
        if (decorView == null) {
            return;
        }

        // Passing true restores SYSTEM_UI_FLAG_VISIBLE, showing the system bars. Passing false
        // applies the hiding flags below.
        if (fullscreen) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }

        // KitKat and later use immersive flags with stable, fullscreen layout. Older levels fall
        // back to fullscreen and low-profile flags, or low-profile alone.
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        }

    }


}
