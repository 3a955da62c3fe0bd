/*
 * Reads app configuration from three places: manifest meta-data through the PackageManager, empty
 * marker entries in the installed APK's zip file, and asset files parsed as Java properties.
 * getAssetPropConfig chains getAssetConfigs into transStringToMap, so a missing asset becomes an
 * empty map rather than null. isNetworkAvailable checks the active network's connected state.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK helpers: manifest meta-data, the logic channel packed into the APK, config assets and the
 * network state.
 */
public class SDKTools {

    /** The application's meta-data value of that key as text; null when there is none. */
    public static String getMetaData(Application application, String key) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Meta-data values can be ints, booleans or floats, so String.valueOf turns, e.g., an
            // integer 100 into "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The logic channel packed into the APK as an empty entry "META-INF/&lt;prefix&gt;&lt;channel&gt;"; ""
     * when the APK has none.
     */
    public static String getLogicChannel(Application application, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        String sourceDir = application.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return "";
        }
        // The APK is opened as a zip file on each call and scanned in entry order, and the first
        // entry whose name starts with the prefix wins; e.g. prefix "ch_" and entry
        // "META-INF/ch_1001" give "1001".
        try (ZipFile zip = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(entryPrefix)) {
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (IOException e) {
            // An unreadable APK is logged and treated as having no channel.
            YDLogger.getInstance().e("getLogicChannel: " + e.getMessage());
        }
        return "";
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only text such as "  " counts as empty.
        return value == null || value.trim().isEmpty();
    }

    /** A properties asset as a map; empty when the asset is missing. */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        return transStringToMap(getAssetConfigs(context, assetName));
    }

    /** Properties text ("key=value" lines) as a map; empty for null. */
    public static Map<String, String> transStringToMap(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        Properties properties = new Properties();
        try {
            // Properties parsing handles comments, '=' or ':' separators and escapes, so the line
            // "a = b" maps key "a" to "b".
            properties.load(new StringReader(text));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only String keys and values are copied; a key that appears twice keeps its last value.
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    /** The asset's text (UTF-8); null when it is missing. */
    public static String getAssetConfigs(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the asset stream; any IOException, including a missing asset,
        // turns into null.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }
}
