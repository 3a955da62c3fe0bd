/*
 * Supplies the values the crash reporter asks for through ng: an id, an app key, a map of SDK
 * header fields (av) and a map of device and app fields (p). The values come from SdkInfo,
 * SdkSettings, SdkConstants, AppUtils, RomInfo, DisplayUtils, NetworkUtils and android.os.Build.
 * Each map call builds a fresh HashMap, so a caller may change the map it receives. The stored
 * context is used only for network type, density and screen size.
 */
package com.bytedance.sdk.openadsdk.diagnostics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.trace.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.RomInfo;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ng;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CrashReportParams implements ng {
    /**
     * Needed by NetworkUtils and DisplayUtils in p(); it is not null-checked here.
     */
    final Context context;

    CrashReportParams(Context context) {
        this.context = context;
    }

    @Override
    public String yp() {
        String id = SdkInfo.getUuid();
        // Never null or empty: a fixed value replaces an empty uuid.
        return TextUtils.isEmpty(id) ? decrypt_string.decrypt(new int[]{38882, 210}) : id;
    }

    @Override
    public String e() {
        // Returned exactly as SdkInfo gives it, with no fallback, unlike yp().
        return SdkInfo.getAppKey();
    }

    /**
     * The three methods below always return null.
     */
    @Override
    public String ut() {
        return null;
    }

    @Override
    public List<String> q() {
        return null;
    }

    @Override
    public Map<String, Integer> b() {
        return null;
    }

    @Override
    public Map<String, Object> av() {
        Map<String, Object> hashMap = new HashMap<>();
        // An override wins. Otherwise the numeric id goes through String.valueOf, so both branches
        // store a String.
        String appId = SdkSettings.getInstance().getAppIdOverride();
        if (TextUtils.isEmpty(appId)) {
            appId = String.valueOf(SdkInfo.getId());
        }
        hashMap.put(decrypt_string.decrypt(new int[]{58456, 48, 55, 43, 44, 7, 57, 40, 40, 49, 60}), appId);
        // Two keys get the same fixed value, and both the keys and the value are decrypted again
        // on every call.
        hashMap.put(decrypt_string.decrypt(new int[]{26528, 211, 196, 203, 255, 214, 197, 210, 211, 201, 207, 206}), decrypt_string.decrypt(new int[]{64608, 86, 78, 84, 78, 83, 78, 80}));
        hashMap.put(decrypt_string.decrypt(new int[]{60329, 217, 197, 220, 206, 192, 199, 246, 223, 204, 219, 218, 192, 198, 199}), decrypt_string.decrypt(new int[]{64608, 86, 78, 84, 78, 83, 78, 80}));
        // Channel and SDK version name are stored again in p(), under keys of their own there.
        hashMap.put(decrypt_string.decrypt(new int[]{46811, 184, 179, 186, 181, 181, 190, 183}), SdkConstants.getChannel());
        hashMap.put(decrypt_string.decrypt(new int[]{15317, 166, 177, 190, 138, 180, 165, 188, 138, 163, 176, 167, 166, 188, 186, 187}), SdkConstants.VERSION_NAME);
        return hashMap;
    }

    @Override
    public Map<String, Object> p() {
        // Key shared by the parsed version code and its fallback of 0.
        String versionCodeKey = decrypt_string.decrypt(new int[]{12427, 254, 251, 239, 234, 255, 238, 212, 253, 238, 249, 248, 226, 228, 229, 212, 232, 228, 239, 238});
        Map<String, Object> hashMap = new HashMap<>();
        String id = SdkInfo.getDeviceId();
        // Falls back to the uuid. If both are empty, the key is left out.
        if (TextUtils.isEmpty(id)) {
            id = SdkInfo.getUuid();
        }
        if (!TextUtils.isEmpty(id)) {
            hashMap.put(decrypt_string.decrypt(new int[]{38172, 120, 121, 106, 117, 127, 121, 67, 117, 120}), id);
        }
        // Network type is stored as NetworkUtils returns it for the stored context.
        hashMap.put(decrypt_string.decrypt(new int[]{21174, 215, 213}), NetworkUtils.getNetworkType(this.context));
        // The app id the host gave, as in av().
        hashMap.put(decrypt_string.decrypt(new int[]{15618, 99, 107, 102}), SdkInfo.getId());
        // Stored even when null or empty, unlike versionName below, which is left out when empty.
        hashMap.put(decrypt_string.decrypt(new int[]{41722, 155, 138, 138, 165, 148, 155, 151, 159}), SdkInfo.getAppName());
        String versionName = AppUtils.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            hashMap.put(decrypt_string.decrypt(new int[]{34289, 144, 129, 129, 174, 135, 148, 131, 130, 152, 158, 159}), versionName);
        }
        // The code is stored twice: raw text and parsed int. A non-numeric value such as "1.2"
        // gives 0 for the int key. An empty value adds neither key.
        String value = AppUtils.getVersionCode();
        if (!TextUtils.isEmpty(value)) {
            hashMap.put(decrypt_string.decrypt(new int[]{1520, 134, 149, 130, 131, 153, 159, 158, 175, 147, 159, 148, 149}), value);
            try {
                // Integer.valueOf also throws for numbers beyond int range; for example,
                // "3000000000" likewise stores 0 under the int key, and the failure message is
                // logged.
                hashMap.put(versionCodeKey, Integer.valueOf(value));
            } catch (Exception e) {
                hashMap.put(versionCodeKey, 0);
                LogUtils.log(decrypt_string.decrypt(new int[]{10076, 18, 12, 8, 20, 9, 40, 53, 48, 47}), e.getMessage());
            }
        }
        // Several keys below take fixed values that are decrypted each call rather than read from
        // the device.
        hashMap.put(decrypt_string.decrypt(new int[]{31958, 160, 179, 164, 165, 191, 185, 184, 137, 184, 183, 187, 179}), decrypt_string.decrypt(new int[]{55171, 181, 173, 183, 173, 176, 173, 179}));
        hashMap.put(decrypt_string.decrypt(new int[]{48162, 81, 70, 73, 125, 67, 82, 75, 125, 84, 71, 80, 81, 75, 77, 76}), SdkConstants.VERSION_NAME);
        hashMap.put(decrypt_string.decrypt(new int[]{60938, 110, 111, 124, 99, 105, 111, 85, 122, 102, 107, 126, 108, 101, 120, 103}), decrypt_string.decrypt(new int[]{40033, 0, 15, 5, 19, 14, 8, 5}));
        hashMap.put(decrypt_string.decrypt(new int[]{43390, 17, 13}), decrypt_string.decrypt(new int[]{56353, 96, 79, 69, 83, 78, 72, 69}));
        // One ROM version is stored under two keys.
        value = SdkInfo.getRomVersion();
        hashMap.put(decrypt_string.decrypt(new int[]{33519, 139, 138, 153, 134, 140, 138, 176, 155, 150, 159, 138}), value);
        hashMap.put(decrypt_string.decrypt(new int[]{881, 21, 20, 7, 24, 18, 20, 46, 28, 30, 21, 20}), value);
        hashMap.put(decrypt_string.decrypt(new int[]{16064, 178, 175, 173}), RomInfo.getDeviceInfo());
        // Build.CPU_ABI is stored as the platform reports it, which may be null.
        hashMap.put(decrypt_string.decrypt(new int[]{49004, 15, 28, 25, 51, 13, 14, 5}), Build.CPU_ABI);
        hashMap.put(decrypt_string.decrypt(new int[]{35778, 166, 167, 180, 171, 161, 167, 157, 160, 176, 163, 172, 166}), Build.BRAND);
        hashMap.put(decrypt_string.decrypt(new int[]{14619, 120, 115, 122, 117, 117, 126, 119}), SdkConstants.getChannel());
        hashMap.put(decrypt_string.decrypt(new int[]{48357, 137, 132, 139, 130, 144, 132, 130, 128}), Locale.getDefault().getLanguage());
        // The API level is stored as text; for example, 33 becomes "33".
        hashMap.put(decrypt_string.decrypt(new int[]{42464, 143, 147, 191, 129, 144, 137}), String.valueOf(Build.VERSION.SDK_INT));
        try {
            // Guarded, so an exception while reading or cutting the release skips only this key,
            // and the rest of the map is still returned.
            String release = Build.VERSION.RELEASE;
            // Cut to 10 characters, e.g. "12.0.0_r34-beta" becomes "12.0.0_r34". Null is stored as
            // is.
            if (release != null && release.length() > 10) {
                release = release.substring(0, 10);
            }
            hashMap.put(decrypt_string.decrypt(new int[]{1786, 149, 137, 165, 140, 159, 136, 137, 147, 149, 148}), release);
        } catch (Exception ignored) {
        }
        hashMap.put(decrypt_string.decrypt(new int[]{27987, 60, 35, 54, 61, 38, 55, 58, 55}), SdkInfo.getModel());
        // Density is turned into text like the API level, while the screen width and height below
        // are joined as ints around a separator.
        hashMap.put(decrypt_string.decrypt(new int[]{55429, 225, 245, 236}), String.valueOf(DisplayUtils.getDensityDpi(this.context)));
        // Width, separator, height, e.g. 1080, separator, 2400.
        hashMap.put(decrypt_string.decrypt(new int[]{35417, 43, 60, 42, 54, 53, 44, 45, 48, 54, 55}), DisplayUtils.getScreenWidth(this.context) + decrypt_string.decrypt(new int[]{33668, 174}) + DisplayUtils.getScreenHeight(this.context));
        return hashMap;
    }
}
