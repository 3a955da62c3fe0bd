/*
 * Builds one descriptive string from the device's build properties, once, when the class is first
 * loaded, and exposes it as a constant. Fixed text fragments come from decrypt_string.decrypt and
 * are interleaved with the release version, model and build id, each added only when present.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

public class DeviceInfo {
    public static final String systemInfo;

    static {
        StringBuilder sb = new StringBuilder();
        boolean hasRelease = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean hasBuildId = !TextUtils.isEmpty(Build.ID);
        boolean hasModel = false;
        // The model counts only when the codename equals one specific decoded value and the model
        // is non-empty, so on most builds only the build id can fill the optional group below.
        if (decrypt_string.decrypt(new int[]{24966, 212, 195, 202}).equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL)) {
            hasModel = true;
        }
        sb.append(decrypt_string.decrypt(new int[]{25464, 57, 8, 8, 60, 23, 15, 22, 20, 23, 25, 28, 29, 10}));
        if (hasRelease) {
            sb.append(decrypt_string.decrypt(new int[]{48037, 138})).append(Build.VERSION.RELEASE);
        }
        sb.append(decrypt_string.decrypt(new int[]{32824, 24, 16, 116, 81, 86, 77, 64, 3, 24, 109, 3, 24, 121, 86, 92, 74, 87, 81, 92}));
        String prefix = decrypt_string.decrypt(new int[]{36808, 232});
        if (hasRelease) {
            sb.append(prefix).append(Build.VERSION.RELEASE);
        }
        // The optional group and its opening fragment are skipped entirely when neither the model
        // nor the build id qualifies.
        if (hasModel || hasBuildId) {
            sb.append(decrypt_string.decrypt(new int[]{37475, 88}));
            if (hasModel) {
                sb.append(prefix).append(Build.MODEL);
            }
            if (hasBuildId) {
                sb.append(decrypt_string.decrypt(new int[]{27004, 92, 62, 9, 21, 16, 24, 83})).append(Build.ID);
            }
        }
        sb.append(decrypt_string.decrypt(new int[]{15649, 8}));
        systemInfo = sb.toString();
    }
}
