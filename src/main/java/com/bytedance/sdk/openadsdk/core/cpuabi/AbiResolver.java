/*
 * Works out which CPU ABI the app's code runs under and caches it in a static field filled when
 * the class loads. detectAbi first reads an ABI name reflectively from the app's ApplicationInfo
 * and accepts it if its bit width in abiBitWidths matches the process bitness. Otherwise it scans
 * the installed APK for zip entries grouped by ABI directory and returns the first
 * device-supported ABI that has entries. If neither step gives an answer, it returns the device's
 * primary ABI. Along the way each step writes its findings into one shared JSONObject that starts
 * with placeholder values.
 */
package com.bytedance.sdk.openadsdk.core.cpuabi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiResolver {

    /**
     * Set by the static block at class load; getAbi recomputes it only if it is still null.
     */
    private static String cachedAbi;

    // primary abi
    private static String primaryAbi = SdkCompat.isLollipopOrAbove() ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;

    /**
     * Maps each known ABI name to its bit width, 64 or 32. The same map filters APK entries in
     * groupAbiEntries and checks bitness in detectAbiFromAppInfo.
     */
    private static Map<String, Integer> abiBitWidths = new HashMap() {
        {
            put(decrypt_string.decrypt(new int[]{41224, 105, 122, 101, 62, 60, 37, 126, 48, 105}), 64);
            put(decrypt_string.decrypt(new int[]{39107, 162, 177, 174, 166, 162, 161, 170, 238, 181, 244, 162}), 32);
            put(decrypt_string.decrypt(new int[]{14337, 96, 115, 108, 100, 96, 99, 104}), 32);
            put(decrypt_string.decrypt(new int[]{31099, 3, 67, 77, 36, 77, 79}), 64);
            put(decrypt_string.decrypt(new int[]{63457, 153, 217, 215}), 32);
            put(decrypt_string.decrypt(new int[]{3721, 228, 224, 249, 250, 191, 189}), 64);
            put(decrypt_string.decrypt(new int[]{51515, 86, 82, 75, 72}), 32);
        }
    };

    static {
        // Static initializers run in source order, so abiBitWidths is already filled here. If this
        // block moved above that field, detectAbi would read a null map.
        cachedAbi = detectAbi();
    }

    /**
     * Returns a map from ABI name to the APK entries under that ABI's directory. Directories,
     * names the pattern rejects, names with no parent segment and directories that are not keys of
     * abiBitWidths are all skipped. Each list is created the first time its ABI is seen.
     */
    private static Map<String, List<ZipEntry>> groupAbiEntries(ZipFile apkFile) {
        Map<String, List<ZipEntry>> abiEntries = new HashMap<>();
        Enumeration<? extends ZipEntry> entris = apkFile.entries();
        Pattern entryPattern = Pattern.compile(decrypt_string.decrypt(new int[]{14018, 156, 174, 171, 160, 237, 153, 156, 237, 159, 233, 237, 174, 171, 160, 153, 156, 237, 159, 233, 236, 177, 173, 230}));
        ZipEntry entry = null;
        String[] parts;
        while (entris.hasMoreElements()) {
            entry = entris.nextElement();
            if (entry.isDirectory()) continue;
            if (!entryPattern.matcher(entry.getName()).matches()) continue;
            // Zip names use '/', which is also File.separator on Android. For a name a/b/c the
            // parts are [a, b, c], and the candidate ABI is b, the second-to-last segment.
            parts = entry.getName().split(File.separator);
            if (parts == null || parts.length < 2) continue;
            String abi = parts[parts.length - 2];
            if (!abiBitWidths.containsKey(abi)) continue;
            if (abiEntries.get(abi) == null) abiEntries.put(abi, new LinkedList<>());
            abiEntries.get(abi).add(entry);
        }

        LogUtils.e(decrypt_string.decrypt(new int[]{61295, 33, 14, 27, 6, 25, 10, 35, 6, 13, 39, 10, 3, 31, 10, 29}), decrypt_string.decrypt(new int[]{48318, 240, 223, 202, 215, 200, 219, 242, 215, 220, 246, 219, 210, 206, 219, 204, 158, 217, 219, 202, 255, 210, 210, 237, 209, 228, 215, 206, 251, 208, 202, 204, 215, 219, 205, 146, 158, 196, 215, 206, 248, 215, 210, 219, 131}) + apkFile.getName() + decrypt_string.decrypt(new int[]{51344, 188, 176, 227, 255, 213, 254, 228, 226, 249, 245, 227, 173}) + abiEntries.toString());
        return abiEntries;
    }

    public static String getAbi() {
        // Recomputes only if the static block left the cache null; there is no locking, so
        // concurrent first calls may each run detectAbi.
        return cachedAbi == null ? (cachedAbi = detectAbi()) : cachedAbi;
    }

    private static String detectAbi() {
        JSONObject logJson = createInitialReport();
        String detectedAbi = detectAbiFromAppInfo(logJson);
        // The app-info result wins whenever it is non-null; the APK scan runs only as a fallback
        // and shares the same report object.
        return detectedAbi == null ? detectAbiFromApk(logJson) : detectedAbi;
    }

    private static String detectAbiFromAppInfo(JSONObject logJson) {
        // The same decoded string serves as both the reflected field name and the key under which
        // its value is recorded.
        String fieldName = decrypt_string.decrypt(new int[]{1028, 116, 118, 109, 105, 101, 118, 125, 71, 116, 113, 69, 102, 109});
        String logTag = decrypt_string.decrypt(new int[]{62854, 200, 231, 242, 239, 240, 227, 202, 239, 228, 206, 227, 234, 246, 227, 244});

        // Below Lollipop this step is skipped entirely and returns null, so the APK scan decides.
        if (SdkCompat.isLollipopOrAbove()) {
            try {
                String fieldValue = (String) ReflectFields.getFieldValueByName(AppContext.getContext().getApplicationInfo(), fieldName);
                LogUtils.d(logTag, decrypt_string.decrypt(new int[]{36554, 132, 171, 190, 163, 188, 175, 134, 163, 168, 130, 175, 166, 186, 175, 184, 234, 163, 164, 172, 175, 184, 130, 165, 185, 190, 139, 168, 163, 139, 191, 190, 165, 230, 234, 186, 184, 163, 167, 171, 184, 179, 137, 186, 191, 139, 168, 163, 247}) + fieldValue);
                putJsonValue(logJson, fieldName, fieldValue);
                // No value from the field means this step has no answer, and the caller falls back
                // to the APK scan.
                if (fieldValue == null) return null;

                // Zero means the process bitness is unknown; it stays zero below Marshmallow or if
                // is64Bit throws.
                int majorBits = 0;
                if (SdkCompat.isMarshmallowOrAbove()) {
                    try {
                        majorBits = android.os.Process.is64Bit() ? 64 : 32;
                        LogUtils.d(logTag, decrypt_string.decrypt(new int[]{61823, 49, 30, 11, 22, 9, 26, 51, 22, 29, 55, 26, 19, 15, 26, 13, 95, 22, 17, 25, 26, 13, 55, 16, 12, 11, 62, 29, 22, 62, 10, 11, 16, 83, 95, 15, 13, 16, 28, 26, 12, 12, 50, 16, 27, 26, 66}) + majorBits);
                    } catch (Exception ex) {
                        LogUtils.d(logTag, decrypt_string.decrypt(new int[]{22763, 165, 138, 159, 130, 157, 142, 167, 130, 137, 163, 142, 135, 155, 142, 153, 203, 130, 133, 141, 142, 153, 163, 132, 152, 159, 170, 137, 130, 170, 158, 159, 132, 199, 203, 155, 153, 132, 136, 142, 152, 152, 166, 132, 143, 142, 203, 142, 147, 136, 142, 155, 159, 130, 132, 133, 203, 143, 142, 141, 138, 158, 135, 159, 214}) + majorBits);
                    }
                } else {
                    LogUtils.d(logTag, decrypt_string.decrypt(new int[]{49880, 150, 185, 172, 177, 174, 189, 148, 177, 186, 144, 189, 180, 168, 189, 170, 248, 177, 182, 190, 189, 170, 144, 183, 171, 172, 153, 186, 177, 153, 173, 172, 183, 244, 248, 168, 170, 183, 187, 189, 171, 171, 149, 183, 188, 189, 248, 188, 189, 190, 185, 173, 180, 172, 229}) + majorBits);
                }
                putJsonValue(logJson, decrypt_string.decrypt(new int[]{59288, 232, 234, 247, 251, 253, 235, 235, 213, 247, 252, 253}), decrypt_string.decrypt(new int[]{45018}) + majorBits);
                // When the bitness is unknown, the field value is returned without a width check.
                if (majorBits == 0) {
                    LogUtils.d(logTag, decrypt_string.decrypt(new int[]{7036, 50, 29, 8, 21, 10, 25, 48, 21, 30, 52, 25, 16, 12, 25, 14, 92, 21, 18, 26, 25, 14, 52, 19, 15, 8, 61, 30, 21, 61, 9, 8, 19, 77, 80, 92, 15, 52, 19, 15, 8, 61, 30, 21, 65}) + fieldValue);
                    return fieldValue;
                }
                // Unboxes the map's width and compares it to the process bits. If the name is not
                // a key, the unboxing throws and the catch below records an error, so null is
                // returned. A mismatch, such as a 32-bit entry in a 64-bit process, falls through
                // to return null.
                if (abiBitWidths.get(fieldValue) == majorBits) {
                    LogUtils.d(logTag, decrypt_string.decrypt(new int[]{11701, 251, 212, 193, 220, 195, 208, 249, 220, 215, 253, 208, 217, 197, 208, 199, 149, 220, 219, 211, 208, 199, 253, 218, 198, 193, 244, 215, 220, 244, 192, 193, 218, 135, 153, 149, 198, 253, 218, 198, 193, 244, 215, 220, 136}) + fieldValue);
                    return fieldValue;
                }

            } catch (Exception ex) {
                LogUtils.e(logTag, decrypt_string.decrypt(new int[]{3820, 162, 141, 152, 133, 154, 137, 160, 133, 142, 164, 137, 128, 156, 137, 158, 204, 133, 130, 138, 137, 158, 164, 131, 159, 152, 173, 142, 133, 173, 153, 152, 131, 204, 138, 141, 133, 128, 137, 136, 205}), ex);
                // Any failure here, from the reflection, the String cast or the width check, is
                // recorded and ends this step with null.
                putJsonValue(logJson, decrypt_string.decrypt(new int[]{9074, 19, 7, 6, 29, 55, 0, 0, 29, 0}), decrypt_string.decrypt(new int[]{58217, 88}));
            }
        }
        return null;
    }

    private static String detectAbiFromApk(JSONObject logJson) {
        String logTag = decrypt_string.decrypt(new int[]{31723, 165, 138, 159, 130, 157, 142, 167, 130, 137, 163, 142, 135, 155, 142, 153});
        try {
            Context context = AppContext.getContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // sourceDir is the path of the installed APK, which is opened as a zip to list its
            // entries.
            String sourceDir = pi.applicationInfo.sourceDir;
            ZipFile apkFile = new ZipFile(new File(sourceDir));
            Map<String, List<ZipEntry>> abiEntries = groupAbiEntries(apkFile);
            // Only the ABI names are needed after the zip is closed, so they are copied out first.
            Set<String> keys = new HashSet<>(abiEntries.keySet());
            // close the zip file; a failure is only logged
            try {
                apkFile.close();
            } catch (IOException e) {
                LogUtils.d(logTag, decrypt_string.decrypt(new int[]{62252, 98, 77, 88, 69, 90, 73, 96, 69, 78, 100, 73, 64, 92, 73, 94, 12, 69, 66, 74, 73, 94, 100, 67, 95, 88, 109, 78, 69, 97, 77, 66, 89, 77, 64, 0, 12, 79, 64, 67, 95, 73, 12, 95, 67, 89, 94, 79, 73, 109, 92, 71, 118, 69, 92, 106, 69, 64, 73, 12, 73, 94, 94, 67, 94,13}));
            }
            // The device lists its ABIs in preference order. Below Lollipop the order is CPU_ABI,
            // then CPU_ABI2.
            String[] abis = SdkCompat.isLollipopOrAbove() ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};

            if (!keys.isEmpty()) {
                // Picks the first preferred ABI that the APK ships. For example, if the device
                // lists [A, B] and the APK has only B, the result is B. If none match, the loop
                // ends and the code drops to the fallback after the try.
                for (String abi : abis) {
                    if (keys.contains(abi)) {
                        LogUtils.d(logTag, decrypt_string.decrypt(new int[]{50780, 18, 61, 40, 53, 42, 57, 16, 53, 62, 20, 57, 48, 44, 57, 46, 124, 53, 50, 58, 57, 46, 20, 51, 47, 40, 29, 62, 53, 17, 61, 50, 41, 61, 48, 112, 124, 49, 61, 40, 63, 52, 124, 63, 44, 41, 29, 62, 53, 97}) + abi);
                        putJsonValue(logJson, decrypt_string.decrypt(new int[]{63178, 167, 171, 190, 169, 162, 137, 186, 191, 139, 168, 163}), abi);
                        return abi;
                    }
                }

            } else {
                // An APK with no matching entries gets the device's most-preferred ABI straight
                // away.
                LogUtils.d(logTag, decrypt_string.decrypt(new int[]{31174, 136, 167, 178, 175, 176, 163, 138, 175, 164, 142, 163, 170, 182, 163, 180, 230, 175, 168, 160, 163, 180, 142, 169, 181, 178, 135, 164, 175, 139, 167, 168, 179, 167, 170, 234, 230, 174, 169, 181, 178, 230, 181, 169, 179, 180, 165, 163, 230, 167, 182, 173, 230, 232, 181, 169, 230, 175, 181, 230, 163, 171, 182, 178, 191, 234, 230, 179, 181, 163, 230, 181, 179, 182, 182, 169, 180, 178, 163, 162, 135, 132, 143, 181, 157, 246, 155, 251}) + abis[0]);
                putJsonValue(logJson, decrypt_string.decrypt(new int[]{25236, 231, 225, 228, 228, 251, 230, 224, 241, 240, 213, 214, 221, 164}), abis[0]);
                return abis[0];
            }
        } catch (Throwable ex) {
            LogUtils.e(logTag, decrypt_string.decrypt(new int[]{33695, 209, 254, 235, 246, 233, 250, 211, 246, 253, 215, 250, 243, 239, 250, 237, 191, 246, 241, 249, 250, 237, 215, 240, 236, 235, 222, 253, 246, 210, 254, 241, 234, 254, 243, 191, 249, 254, 246, 243, 250, 251, 190}), ex);
            putJsonValue(logJson, decrypt_string.decrypt(new int[]{9218, 111, 99, 108, 119, 99, 110, 71, 112, 112, 109, 112}), decrypt_string.decrypt(new int[]{13653, 100}));
        }
        // The fallback is the device's primary ABI, recorded under a key that depends on the API
        // level.
        String logValue = SdkCompat.isLollipopOrAbove() ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        String logKey = SdkCompat.isLollipopOrAbove() ? decrypt_string.decrypt(new int[]{33088, 36, 37, 38, 33, 53, 44, 52, 1, 2, 9, 112}) : decrypt_string.decrypt(new int[]{45255, 163, 162, 161, 166, 178, 171, 179, 134, 133, 142});
        putJsonValue(logJson, logKey, logValue);
        return SdkCompat.isLollipopOrAbove() ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }


    /**
     * Swallows JSONException so that recording a value never interrupts detection.
     */
    private static void putJsonValue(JSONObject json, String jKey, String value) {
        try {
            json.put(jKey, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject createInitialReport() {
        // Every report key starts with this same placeholder, so a key the detection steps never
        // set keeps it.
        String defaultValue = decrypt_string.decrypt(new int[]{17792, 176});

        JSONObject logjs = new JSONObject();
        try {
            logjs.put(decrypt_string.decrypt(new int[]{53818, 74, 72, 83, 87, 91, 72, 67, 121, 74, 79, 123, 88, 83}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{62734, 126, 124, 97, 109, 107, 125, 125, 67, 97, 106, 107}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{8640, 179, 181, 176, 176, 175, 178, 180, 165, 164, 129, 130, 137, 240}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{10084, 9, 5, 16, 7, 12, 39, 20, 17, 37, 6, 13}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{27221, 49, 48, 51, 52, 32, 57, 33, 20, 23, 28, 101}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{5793, 197, 196, 199, 192, 212, 205, 213, 224, 227, 232}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{15607, 150, 130, 131, 152, 178, 133, 133, 152, 133}), defaultValue);
            logjs.put(decrypt_string.decrypt(new int[]{38125, 128, 140, 131, 152, 140, 129, 168, 159, 159, 130, 159}), defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return logjs;
    }

}
