/*
 * Gathers ROM details and system install settings through reflection on a hidden system class and
 * through Settings.Secure, with every class name, method name and key kept encoded. Brand,
 * version, display and model are fetched lazily and cached in static fields. The result of
 * isRomSpecial is also cached. The two public install checks each combine a null-context test, one
 * Settings.Secure value and a reflective ROM test. Reflection failures are swallowed and turned
 * into fixed fallbacks: 1, null, a default string or false.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class RomChecker {
    /**
     * Cache for isRomSpecial. Null means not yet computed, and it holds false from the moment a
     * computation starts.
     */
    private static Boolean rootChecked;
    private static String romBrand;
    private static String romDisplay;
    private static String romModel;
    private static String romVersion;

    // Calls a static int method found by reflection; falls back to 1 on any failure
    private static int invokeReflectInt(int i) {
        // Starts at 1 so that a missing class, a missing method or a failed cast all yield 1,
        // never 0.
        int result = 1;
        try {
            Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{5959, 36, 40, 42, 105, 47, 50, 38, 48, 34, 46, 105, 38, 41, 35, 53, 40, 46, 35, 105, 40, 52, 105, 18, 52, 34, 53, 15, 38, 41, 35, 43, 34, 2, 63}));
            // The method is static, so the cls receiver passed to invoke is ignored. The int
            // argument is boxed to match the Integer.TYPE parameter.
            Object invoke = cls.getMethod(decrypt_string.decrypt(new int[]{18853, 194, 192, 209, 240, 214, 192, 215, 236, 193}), Integer.TYPE).invoke(cls, Integer.valueOf(i));
            result = ((Integer)invoke).intValue();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    public static String getRomBrand()
    {
        // A failed lookup returns null and leaves the cache empty, so the reflective call is
        // retried on every later call until one succeeds. The other three getters behave the same
        // way.
        if (romBrand == null)
            romBrand = getReflectString(decrypt_string.decrypt(new int[]
            { 1091, 36, 38, 55, 2, 51, 42, 21, 38, 49, 48, 42, 44, 45 }));

        return romBrand;
    }

    public static String getRomVersion()
    {
        if (romVersion == null)
            romVersion = getReflectString(decrypt_string.decrypt(new int[]
            { 26099, 148, 150, 135, 165, 150, 129, 128, 154, 156, 157 }));

        return romVersion;
    }

    public static String getRomDisplay()
    {
        if (romDisplay == null)
            romDisplay = getReflectString(decrypt_string.decrypt(new int[]
            { 36019, 212, 214, 199, 225, 214, 223, 214, 210, 192, 214, 231, 202, 195, 214 }));

        return romDisplay;
    }

    public static String getRomModel()
    {
        if (romModel == null)
            romModel = getReflectString(decrypt_string.decrypt(new int[]
            { 1678, 233, 235, 250, 204, 251, 231, 226, 234, 216, 235, 252, 253, 231, 225, 224 }));

        return romModel;
    }

    private static boolean isValidPrefix(String version, String brand)
    {
        int[] prefixChars = new int[2];
        prefixChars[0] = 26416;
        prefixChars[1] = 3;
        // Both conditions must hold: a non-empty brand and a version starting with the encoded
        // prefix. Version is only examined when brand is non-empty.
        if ((TextUtils.isEmpty(brand)) || (!version.startsWith(decrypt_string.decrypt(prefixChars))))
            return false;
        return true;
    }

    private static String invokeReflectString(String methodName)
            throws Exception
    {
        String className = decrypt_string.decrypt(new int[]
                { 61791, 48, 55, 48, 44, 113, 44, 38, 44, 43, 58, 50, 113, 41, 58, 45, 44, 54, 48, 49, 113, 12, 38, 44, 43, 58, 50, 9, 58, 45, 44, 54, 48, 49 });
        Class cls = Class.forName(className);
        // Invokes a no-argument static method and converts the result with toString. A null result
        // therefore throws, and getReflectString turns that into null.
        return cls.getMethod(methodName, new Class[0]).invoke(cls, new Object[0]).toString();
    }

    private static String getReflectString(String methodName)
    {
        try
        {
            String value = invokeReflectString(methodName);
            return value;
        }
        catch (Throwable ignored)
        {
        }
        return null;
    }

    public static boolean isInstallAllowed(Context context)
    {
        // Passes only when the context is present, the unknown-sources value read below is 0, and
        // isRomSpecial is true.
        return (context != null) && (getUnknownSourcesSetting(context) == 0) && (isRomSpecial());
    }

    public static boolean isInstallAllowedStrict(Context context)
    {
        // Passes only when the context is present, the verify setting is 0, and isRootUser is
        // true.
        return (context != null) && (getVerifySetting(context) == 0) && (isRootUser());
    }

    public static int getUnknownSourcesSetting(Context context)
    {
        if (context != null)
        {
            String version = getRomVersion();
            String brand = getRomBrand();
            boolean validPrefix = isValidPrefix(version, brand);
            String settingKey = decrypt_string.decrypt(new int[]
            { 31812, 52, 49, 54, 33, 27, 41, 43, 32, 33, 27, 55, 48, 37, 48, 33 });
            if (validPrefix)
            {
                int value;
                // On a ROM with a valid prefix, a missing key defaults to 1 and any nonzero value
                // collapses to 1. For example, a stored 2 is returned as 1 here but as 2 on the
                // other path.
                if (Settings.Secure.getInt(context.getContentResolver(), settingKey, 1) != 0)
                    value = 1;
                else
                    value = 0;
                return value;
            }
            // On other ROMs the raw stored value is returned, and a missing key reads as 0.
            return Settings.Secure.getInt(context.getContentResolver(), settingKey, 0);
        }
        // A null context reports 1, which makes isInstallAllowed false.
        return 1;
    }

    public static int getVerifySetting(Context context)
    {
        if (context != null)
        {
            int[] keyChars = new int[]
            { 5791, 239, 234, 237, 250, 192, 250, 241, 247, 254, 241, 252, 250, 251, 192, 242, 240, 251, 250, 192, 236, 235, 254, 235, 250 };
            // Normalizes the stored value to 0 or 1, and a missing key counts as 1.
            return Settings.Secure.getInt(context.getContentResolver(), decrypt_string.decrypt(keyChars), 1) != 0 ? 1 : 0;
        }
        return 1;
    }

    public static String getSystemVersion()
    {
        int[] classNameChars = new int[26];
        classNameChars[0] = 55567; classNameChars[1] = 108; classNameChars[2] = 96; classNameChars[3] = 98; classNameChars[4] = 33; classNameChars[5] = 103; classNameChars[6] = 122; classNameChars[7] = 110; classNameChars[8] = 120; classNameChars[9] = 106; classNameChars[10] = 102; classNameChars[11] = 33; classNameChars[12] = 124; classNameChars[13] = 118; classNameChars[14] = 124; classNameChars[15] = 123; classNameChars[16] = 106; classNameChars[17] = 98; classNameChars[18] = 33; classNameChars[19] = 77; classNameChars[20] = 122; classNameChars[21] = 102; classNameChars[22] = 99; classNameChars[23] = 107; classNameChars[24] = 74; classNameChars[25] = 119;
        try {
            Class<?> cls = Class.forName(decrypt_string.decrypt(classNameChars));
            String methodName = decrypt_string.decrypt(new int[]{12967, 192, 194, 211, 232, 212, 229, 213, 198, 201, 195});
            // Null argument and parameter arrays are accepted by reflection for a method with no
            // parameters.
            return (String) cls.getMethod(methodName, (Class[]) null).invoke(cls, (Object[]) null);
        } catch (Throwable th) {
            // Any reflective failure, including a non-String result failing the cast, yields this
            // fixed encoded string.
            return decrypt_string.decrypt(new int[]{58043});
        }
    }

    // Reads a value by reflection, returning the given default on any failure
    private static String invokeReflectStringPair(String key, String defaultValue)
    {
        String result = defaultValue;
        try
        {
            Method method = Class.forName(decrypt_string.decrypt(new int[]
            { 25403, 88, 84, 86, 21, 83, 78, 90, 76, 94, 82, 21, 90, 85, 95, 73, 84, 82, 95, 21, 84, 72, 21, 104, 66, 72, 79, 94, 86, 107, 73, 84, 75, 94, 73, 79, 82, 94, 72, 126, 67 })).getMethod(decrypt_string.decrypt(new int[]
            { 11518, 153, 155, 138 }), new Class[]
            { String.class, String.class });
            Object[] args = new Object[2];
            args[0] = key;
            // The reflective call always receives this fixed encoded string as its second
            // argument. The caller's defaultValue is returned only when the call throws.
            args[1] = decrypt_string.decrypt(new int[]
                    { 14819, 150, 141, 136, 141, 140, 148, 141 });

            result = (String)method.invoke(null, args);
        } catch (Throwable ignored) {
        }

        return result;
    }

    // Result is cached after the first check; both values must match
    public static boolean isRomSpecial()
    {
        if (rootChecked == null)
        {
            boolean special = false;
            // Caching false before the lookups means an exception still leaves a cached false, so
            // the check is never repeated after the first call.
            rootChecked = false;
            String expectedFirst = decrypt_string.decrypt(new int[]
                    { 47755, 186, 190, 189 });
            String firstKey = decrypt_string.decrypt(new int[]
                    { 41093, 247, 234, 171, 230, 234, 235, 227, 236, 226, 171, 237, 242, 218, 234, 245, 241, 231 });
            String firstDefault = decrypt_string.decrypt(new int[]
                    { 55433, 185 });
            try
            {
                // The second key is read only when the first value matches. Both comparisons must
                // succeed for the cached result to become true.
                if (expectedFirst.equals(invokeReflectStringPair(firstKey, firstDefault)))
                {
                    String expectedSecond = decrypt_string.decrypt(new int[]
                            { 4582, 146, 148, 147, 131 });
                    String secondKey = decrypt_string.decrypt(new int[]
                            { 49859, 171, 180, 156, 174, 160, 237, 179, 182, 177, 166, 156, 174, 172, 167, 166, 237, 166, 173, 162, 161, 175, 166 });
                    String secondDefault = decrypt_string.decrypt(new int[]
                            { 31213, 139, 140, 129, 158, 136 });
                    if (expectedSecond.equals(invokeReflectStringPair(secondKey, secondDefault)))
                        special = true;
                }
                rootChecked = special;
            }
            catch (Exception ex)
            {
            }
        }
        return rootChecked;
    }

    public static boolean isRootUser()
    {
        // All three conditions must hold. Because invokeReflectInt falls back to 1, a reflection
        // failure makes this false.
        return (isRomSpecial()) && (isValidPrefix(getRomVersion(), getRomBrand())) && (invokeReflectInt(android.os.Process.myUid()) == 0);
    }
}
