package com.bytedance.sdk.openadsdk.core.jz;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.component.http.p_2;
import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.openadsdk.core.u_2;
import com.bytedance.sdk.openadsdk.core.z_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 环境检测相关功能
 */
public class t {

    /**
     * 检测当前是否处于调试状态
     *
     * @return z_2.ut().y() 为 true 或应用可调试时返回 true，否则返回 false
     */
    public static boolean p() {
        // Any exception, for example a null context, yields false.
        try {
            if (z_2.ut().y()) {
                return true;
            }
            Context context = u_2.getContext();
            return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 执行命令并读取输出，输出为 true 时打开各模块的相应开关。
     */
    public static void p(com.bytedance.sdk.openadsdk.a.yp.e.p lb) {
        try {
            // Continues only when lb.t() is true and nb.p() is false.
            if (!lb.t() || nb.p()) {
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
                // Only the first output line is read. A null line parses as false, and the match
                // ignores case.
                String line = in.readLine();

                if (Boolean.parseBoolean(line)) {
                    result = true;
                }
                // All five switches are turned on together, and only for a "true" output.
                if (result) {
                    nb.yp();
                    com.bykv.vk.openvk.component.video.api.q.e.p();
                    p_2.p();
                    com.bytedance.sdk.openadsdk.tools.yp.yp();
                    com.bytedance.sdk.component.z.yp.p_2.p(true);
                }
            } catch (Exception e) {
            }
        } catch ( Exception e ) {
        }
    }
}
