/*
 * Checks and builds URIs from strings. isAllowedScheme filters a URI's scheme against fixed names,
 * getUriParam pulls a value from a path segment or from query parameters, and buildUri wraps a
 * string into one of two fixed URI forms. Each method reads switches from
 * DownloadGlobals.getExtraConfigJson(), and getUriParam and buildUri also branch on RomUtils
 * device checks.
 */
package com.ss.android.download.api.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.install.RomUtils;

import java.util.List;

public class UriUtils {

    /**
     * A null URI or one without a scheme is rejected before any config is read. Matching uses
     * String.equals, so it is case-sensitive.
     */
    public static boolean isAllowedScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // optInt falls back to 1 when the key is absent, so the wider scheme list applies unless
        // the config sets the value to 0.
        int defaultVal = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[] { 19942, 139, 135, 148, 141, 131, 146, 185, 147, 148, 138, 185, 137, 150, 146}), 1);
        // A config value of 0 restricts the check to a single scheme
        if (defaultVal == 0) {
            return decrypt_string.decrypt(new int[] { 24911, 34, 46, 61, 36, 42, 59}).equals(scheme);
        }
        // Twelve exact comparisons, the first of which is the same scheme accepted in the
        // restricted case.
        return decrypt_string.decrypt(new int[] { 24911, 34, 46, 61, 36, 42, 59}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 6289, 240, 225, 225, 252, 240, 227, 250, 244, 229}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 25121, 78, 64, 81, 82}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 64757, 154, 133, 133, 154, 152, 148, 135, 158, 144, 129}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 8160, 141, 137, 141, 129, 146, 139, 133, 148}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 26850, 148, 139, 148, 141, 143, 131, 144, 137, 135, 150}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 32580, 50, 45, 50, 43, 9, 37, 54, 47, 33, 48}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 45850, 125, 117, 119, 123, 104, 113, 127, 110}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 14984, 239, 231, 197, 233, 250, 227, 237, 252}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 44012, 129, 159, 152, 131, 158, 137}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 6816, 211, 193, 205, 211, 213, 206, 199, 193, 208, 208, 211}).equals(scheme) ||
                decrypt_string.decrypt(new int[] { 55871, 87, 80, 81, 80, 77, 82, 94, 77, 84, 90, 75}).equals(scheme);
    }

    /**
     * Expects a non-null uri, since getScheme() is called on it without a check.
     */
    public static String getUriParam(Uri uri) {
        String scheme = uri.getScheme();
        List<String> pathSegments = uri.getPathSegments();
        // optInt without a default yields 0 for a missing key, so the path-segment shortcut stays
        // off unless the config sets 1.
        int defaultEnable = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[] { 23271, 138, 134, 149, 140, 130, 147, 184, 148, 132, 143, 130, 138, 130, 184, 136, 151, 147}));
        // The shortcut applies only when the flag is 1, the RomUtils ROM check passes, the scheme
        // equals one fixed name, and the path has exactly one segment. That segment is then
        // returned as is.
        if (defaultEnable == 1 && RomUtils.isVivoRom() && decrypt_string.decrypt(new int[] { 7301, 246, 228, 232, 246, 240, 235, 226, 228, 245, 245, 246}).equals(scheme) && pathSegments != null && pathSegments.size() == 1) {
            return pathSegments.get(0);
        }
        // Otherwise the five query parameters are tried in this order, and the first non-empty one
        // wins. If all are missing, firstNonEmpty's fallback constant is returned.
        return JsonUtils.firstNonEmpty(uri.getQueryParameter(decrypt_string.decrypt(new int[] { 36789, 220, 209})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[] { 45489, 193, 208, 210, 218, 208, 214, 212, 223, 208, 220, 212})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[] { 26448, 32, 59, 55})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[] { 43834, 74, 91, 89, 81, 91, 93, 95, 101, 84, 91, 87, 95})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[] { 63520, 65, 80, 80, 105, 68})));
    }

    public static Uri buildUri(String urlStr) {
        Uri uri;
        Uri.Builder builder = new Uri.Builder();
        if (RomUtils.isHuaweiBrand()) {
            // This flag defaults to 1, so the builder form is used on matching devices unless the
            // config sets 0.
            int hwDefaultEnable = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[] { 26556, 217, 210, 221, 222, 208, 217, 227, 212, 211, 210, 211, 206, 227, 209, 221, 206, 215, 217, 200, 227, 207, 223, 212, 217, 209, 217, 227, 211, 204, 200}), 1);
            if (hwDefaultEnable == 1) {
                // Uri.Builder encodes urlStr as a query value, so characters such as & or # stay
                // inside that one parameter.
                uri = builder.scheme(decrypt_string.decrypt(new int[] { 18365, 213, 210, 211, 210, 207, 208, 220, 207, 214, 216, 201}))
                        .authority(decrypt_string.decrypt(new int[] { 48088, 188, 189, 172, 185, 177, 180, 171}))
                        .appendQueryParameter(decrypt_string.decrypt(new int[] { 49556, 253, 240}), urlStr)
                        .build();
                return uri;
            }
        }
        // Here urlStr is appended to a fixed prefix without encoding. Any & or # it contains
        // therefore becomes part of the parsed URI's query or fragment structure.
        uri = Uri.parse(decrypt_string.decrypt(new int[] { 64416, 205, 193, 210, 203, 197, 212, 154, 143, 143, 196, 197, 212, 193, 201, 204, 211, 159, 201, 196, 157}) + urlStr);
        return uri;
    }

}
