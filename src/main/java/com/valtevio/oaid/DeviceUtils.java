package com.valtevio.oaid;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Device helpers of the OAID lookup: the ROM, the package, and the small cache file in the app's
 * files folder that keeps the last OAID ("key=value" lines).
 */
public class DeviceUtils {

    public static boolean isOPPORom() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null && manufacturer.toLowerCase().contains("oppo");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Stores the value under the key in the cache file, keeping the file's other keys. */
    public static void saveFiles(String data, String key, String fileName, Context context) {
        if (context == null || data == null) {
            return;
        }
        File file = new File(context.getFilesDir(), fileName);
        Properties properties = load(file);
        properties.setProperty(key, data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value stored under the key; "" when there is none. */
    public static String getDataFromFiles(Context context, String key, String fileName) {
        if (context == null) {
            return "";
        }
        return load(new File(context.getFilesDir(), fileName)).getProperty(key, "");
    }

    /** True when the text holds a character that is not printable ASCII, as a garbled id does. */
    public static boolean isMessyCode(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
