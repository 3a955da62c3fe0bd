/*
 * Attributes crash stacks to SDK modules and supplies device-id helpers for the diagnostics
 * package. isFromAdStack flattens a stack into one string and matches it against decrypted package
 * markers. On a match it tags the CrashInfo extras with per-module flags and passes them to ol.a.
 * The device id is read from SdkInfo, Base64-encoded and cached in a static field shared by both
 * put methods.
 */
package com.bytedance.sdk.openadsdk.diagnostics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.openadsdk.api.plugin.model.InitConfig;
import com.bytedance.sdk.openadsdk.core.CrashInfo;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.LivePlugin;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ol;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    /**
     * Cached Base64 form of SdkInfo.getDeviceId(); it stays null until a non-empty raw id is seen,
     * so an empty raw id is retried on the next call.
     */
    private static String deviceId;

    /**
     * Package-level entry so CrashFilter can reach the private isFromAdStack.
     */
    static boolean isAdStack(StackTraceElement[] ste) {
        return isFromAdStack(ste);
    }

    public static void onInit(Context context) {
        // Do nothing
    }

    public static void start(Context context) {
        // Do nothing
    }

    public static void setLevel(JSONObject initConfig, int logReportUploadStatus) {
        // Do nothing.
    }

    public static void setEvents(InitConfig event, List<String> currentLogReport) {
        // Do nothing.
    }

    public static boolean isEnabled(String type) {
        // Do nothing
        return false;
    }

    /**
     * Returns true when any of nine marker substrings appears in the stack text, using plain
     * substring search, so any frame text containing a marker counts. Returns false at once when
     * SdkSettings disables crash catching.
     */
    private static boolean isFromAdStack(StackTraceElement[] ste) {
        if (SdkSettings.getInstance().isCrashCatchDisabled()) {
            return false;
        }

        // Arrays.toString joins every frame's text into one string ("null" for a null array), so
        // each contains call below covers all frames at once.
        String stackStr = Arrays.toString(ste);

        boolean isFromAdStack = stackStr.contains(decrypt_string.decrypt(new int[]{54425, 250, 246, 244, 183, 251, 224, 237, 252, 253, 248, 247, 250, 252, 183, 234, 253, 242, 183, 246, 233, 252, 247, 248, 253, 234, 253, 242}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{32881, 18, 30, 28, 95, 19, 8, 5, 20, 21, 16, 31, 18, 20, 95, 2, 21, 26, 95, 18, 30, 28, 1, 30, 31, 20, 31, 5}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{23686, 229, 233, 235, 168, 228, 255, 237, 240, 168, 240, 237}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{42219, 136, 132, 134, 197, 137, 146, 159, 142, 143, 197, 136, 152, 129, 197, 142, 147, 159, 180, 130, 134, 155, 135}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{24164, 7, 11, 9, 74, 6, 29, 16, 1, 0, 5, 10, 7, 1, 74, 5, 0, 23, 0, 15}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{9876, 247, 251, 249, 186, 246, 237, 224, 241, 240, 245, 250, 247, 241, 186, 249, 231, 240, 255}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{28391, 132, 136, 138, 201, 133, 158, 147, 130, 131, 134, 137, 132, 130, 201, 148, 131, 140, 201, 128, 149, 136, 138, 136, 149, 130}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{19950, 141, 129, 131, 192, 140, 151, 154, 139, 138, 143, 128, 141, 139, 192, 157, 138, 133, 192, 129, 158, 139, 128, 143, 138, 157, 138, 133, 192, 131, 139, 138, 135, 143, 154, 135, 129, 128}))
                || stackStr.contains(decrypt_string.decrypt(new int[]{10120, 234, 241, 227, 254, 229}));


        // A matched stack returns true even when CrashInfo has no extras map; tagging happens only
        // when the map exists.
        if (isFromAdStack) {
            Map<String, String> extraMap = CrashInfo.getInstance().getExtras();
            if (extraMap != null) {
                if (stackStr.contains(decrypt_string.decrypt(new int[]{2879, 92, 80, 82, 17, 93, 70, 75, 90, 91, 94, 81, 92, 90, 17, 76, 91, 84, 17, 80, 79, 90, 81, 94, 91, 76, 91, 84, 17, 92, 80, 77, 90, 17, 81, 94, 75, 86, 73, 90, 90, 71, 79, 77, 90, 76, 76}))) {
                    extraMap.put(decrypt_string.decrypt(new int[]{64870, 3, 30, 22, 20, 3, 21, 21}), decrypt_string.decrypt(new int[]{35871, 107, 109, 106, 122}));
                }
                // LivePlugin's package name is read at runtime, so moving that class changes what
                // this test matches.
                if (stackStr.contains(LivePlugin.class.getPackage().getName())
                        || stackStr.contains(decrypt_string.decrypt(new int[]{22308, 71, 75, 73, 10, 70, 93, 80, 65, 64, 69, 74, 71, 65, 10, 87, 64, 79, 10, 75, 84, 65, 74, 69, 64, 87, 64, 79, 10, 72, 77, 82, 65}))
                        || stackStr.contains(decrypt_string.decrypt(new int[]{7255, 52, 56, 58, 121, 53, 46, 60, 33, 121, 33, 60, 121, 56, 39, 50, 57, 33, 60, 121, 59, 62, 33, 50}))) {
                    extraMap.put(decrypt_string.decrypt(new int[]{17059, 207, 202, 213, 198, 252, 208, 199, 200}), decrypt_string.decrypt(new int[]{35871, 107, 109, 106, 122}));
                }
                // These four markers are the last four of the nine above, so this flag separates
                // that module group from the other matches; the key is always written, with one of
                // two values.
                if (stackStr.contains(decrypt_string.decrypt(new int[]{9876, 247, 251, 249, 186, 246, 237, 224, 241, 240, 245, 250, 247, 241, 186, 249, 231, 240, 255}))
                        || stackStr.contains(decrypt_string.decrypt(new int[]{28391, 132, 136, 138, 201, 133, 158, 147, 130, 131, 134, 137, 132, 130, 201, 148, 131, 140, 201, 128, 149, 136, 138, 136, 149, 130}))
                        || stackStr.contains(decrypt_string.decrypt(new int[]{19950, 141, 129, 131, 192, 140, 151, 154, 139, 138, 143, 128, 141, 139, 192, 157, 138, 133, 192, 129, 158, 139, 128, 143, 138, 157, 138, 133, 192, 131, 139, 138, 135, 143, 154, 135, 129, 128}))
                        || stackStr.contains(decrypt_string.decrypt(new int[]{10120, 234, 241, 227, 254, 229}))) {
                    extraMap.put(decrypt_string.decrypt(new int[]{16043, 198, 206, 207, 194, 202, 223, 194, 196, 197}), decrypt_string.decrypt(new int[]{35871, 107, 109, 106, 122}));
                } else {
                    extraMap.put(decrypt_string.decrypt(new int[]{16043, 198, 206, 207, 194, 202, 223, 194, 196, 197}), decrypt_string.decrypt(new int[]{43175, 193, 198, 203, 212, 194}));
                }
                // The extras are fetched again from CrashInfo and passed to ol.a only after all
                // the flags have been set.
                ol.a(CrashInfo.getInstance().getExtras());
            }

            return true;
        }
        return false;
    }

    public static Uri buildUri(String path, String queryParams) {
        return null;
    }

    /**
     * A null id from getDeviceId makes JSONObject.put remove the key rather than add it; a
     * JSONException is only printed.
     */
    public static void putDeviceId(Context context, JSONObject dst) {
        try {
            dst.put(decrypt_string.decrypt(new int[]{55779, 138, 142, 134, 138, 188, 142, 135, 214}), getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes only once a non-empty raw id is available; until then the cache stays empty and is
     * returned as is.
     */
    private static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            String rawDeviceId = SdkInfo.getDeviceId();
            if (!TextUtils.isEmpty(rawDeviceId)) {
                deviceId = Base64Utils.encode(rawDeviceId);
            }
        }
        return deviceId;
    }

    public static void flush() {
        // Do nothing
    }

    /** Reports waiting when an ad is shown go out with the flush. */
    public static void checkPending() {
        flush();
    }

    public static String getSdkName() {
        return decrypt_string.decrypt(new int[]{47140});
    }

    public static void fillDeviceInfo(Context context, JSONObject dst) {
        // Do nothing.
    }

    public static void fillExtra(Context context, JSONObject dst) {
        // Do nothing.
    }

    /**
     * Same as putDeviceId but under a different decrypted key, and it catches any Exception, not
     * only JSONException.
     */
    public static void putDeviceIdOrIgnore(Context context, JSONObject dst) {
        try {
            dst.put(decrypt_string.decrypt(new int[]{30658, 183, 166, 171, 166, 157, 175, 166, 247}), getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
