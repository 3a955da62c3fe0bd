package com.bytedance.sdk.openadsdk.core.jz;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 环境检测相关功能
 */
public class EnvironmentCheck {

    /**
     * 检测当前是否处于调试状态
     *
     * @return true when the host's config turns debug on or the app is debuggable
     */
    public static boolean isDebugging() {
        // Any exception, for example a null context, yields false.
        try {
            if (SdkSettings.getInstance().isDebug()) {
                return true;
            }
            Context context = AppContext.getContext();
            return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 执行命令并读取输出，输出为 true 时打开各模块的相应开关。
     * The command (a hidden string) is run only when the caller's debug config allows it and debug
     * logging is not on yet; a first output line of "true" turns on the debug logging of the SDK,
     * the video component, the HTTP client and the HTTP client's request classes.
     */
    public static void enableDebugLogging(boolean allowed) {
        try {
            if (!allowed || LogUtils.isDebug()) {
                return;
            }
            System.currentTimeMillis();

            try {
                boolean result = false;
                String cmd = com.common.decrypt_string.decrypt(
                        new int[]{20555, 44, 46, 63, 59, 57, 36, 59, 107, 47, 46,
                                41, 62, 44, 101, 63, 63, 40, 56, 33, 101, 47, 46,
                                41, 62, 44, 38, 36, 47, 46});
                Process process = Runtime.getRuntime().exec(cmd);

                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                try {
                    // Only the first output line is read. A null line parses as false, and the
                    // match ignores case.
                    String line = in.readLine();

                    if (Boolean.parseBoolean(line)) {
                        result = true;
                    }
                    // The switches are turned on together, and only for a "true" output.
                    if (result) {
                        LogUtils.setDebug(true);
                        Logger.enable();
                        HttpClient.enableLogging();
                        com.bytedance.sdk.component.trace.utils.Logger.setEnabled(true);
                    }
                } finally {
                    try {
                        in.close();
                    } finally {
                        process.destroy();
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }
}
