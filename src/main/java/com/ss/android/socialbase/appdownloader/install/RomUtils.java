/*
 * Works out which ROM the device runs by probing a fixed chain of system properties and then build
 * fields, and keeps the chosen name, version string and deciding property value in static fields
 * so later checks are plain string comparisons. matchRom is the hub: its first call runs the whole
 * cascade, and every is*Rom check and getter goes through it. getSystemProperty reads a key
 * through a reflected static method, falling back to a shell command. initBaseDirs must run before
 * detection because one probe key and two result values are built from vendor constants. A
 * separate lazily loaded manufacturer property backs three more checks.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.PackageInfoUtils;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Null until the first matchRom call. Every branch of the cascade sets it and nothing clears
     * it, so detection runs at most once per process unless two first calls race.
     */
    private static String romName;

    /**
     * Filled from Constants.vendorRomName by initBaseDirs. It becomes romName when the property
     * keyed by baseDirPrefix is non-empty.
     */
    public static String baseDir;

    /**
     * Property key made of encoded segments around Constants.vendorKey. It stays empty until
     * initBaseDirs sees a non-empty baseDir source.
     */
    private static String baseDirPrefix = "";

    public static String romVersion;

    /**
     * Boxed so that null can mean "not computed yet" for isCachedRomMatch.
     */
    private static Boolean romCheckCache;

    /**
     * Raw value of the probe that decided the match. In the manufacturer-tag branches it keeps the
     * last probed value, which may be null or empty.
     */
    private static String versionProp;

    /**
     * Passed to PackageInfoUtils.getVersionCode. When that returns a value above -1, this string
     * itself is stored as romVersion.
     */
    public static String baseDownloadPath = "";

    /**
     * Set either by the first cascade branch or by loadManufacturerProp, whichever runs first.
     * After loadManufacturerProp runs, it is never left null.
     */
    private static String manufacturerProp;

    /**
     * True when the detected name equals either of two encoded names. The first call triggers the
     * full detection.
     */
    public static boolean isSupportedRom() {
        return matchRom(decrypt_string.decrypt(new int[]{49646, 171, 163, 187, 167})) ? true : matchRom(decrypt_string.decrypt(new int[]{58108, 177, 189, 187, 181, 191, 169, 181}));
    }

    public static boolean isMiuiRom() {
        return matchRom(decrypt_string.decrypt(new int[]{4176, 29, 17, 23, 25, 19, 5, 25}));
    }

    public static boolean isHarmonyRom() {
        return matchRom(decrypt_string.decrypt(new int[]{23282, 191, 187, 167, 187}));
    }

    public static boolean isFlymeRom() {
        return matchRom(decrypt_string.decrypt(new int[]{55803, 173, 178, 173, 180}));
    }

    /**
     * initBaseDirs runs here as well as inside matchRom because the argument baseDir is evaluated
     * before matchRom starts. Without it, the first call would pass null, and romName.equals(null)
     * always gives false.
     */
    public static boolean isBaseDirRom() {
        initBaseDirs();
        return matchRom(baseDir);
    }

    public static boolean isSmartisanRom() {
        return matchRom(decrypt_string.decrypt(new int[]{45111, 113, 123, 110, 122, 114}));
    }

    public static boolean isVivoRom() {
        return matchRom(decrypt_string.decrypt(new int[]{6552, 203, 217, 213, 203, 205, 214, 223}));
    }

    /**
     * The one-character argument only forces detection and the boolean is thrown away. Every
     * cascade branch assigns romName, so the result is non-null afterwards.
     */
    public static String getRomName() {
        if (romName == null) {
            matchRom(decrypt_string.decrypt(new int[]{54998}));
        }
        return romName;
    }

    /**
     * matchRom returns early once romName is cached. So if detection left versionProp null (for
     * example, a manufacturer-tag match after all probes returned null), this still returns null
     * and repeats the cheap call each time.
     */
    public static String getVersionProp() {
        if (versionProp == null) {
            matchRom(decrypt_string.decrypt(new int[]{65078}));
        }
        return versionProp;
    }

    /**
     * Every cascade branch assigns romVersion, so one triggering call is enough.
     */
    public static String getRomVersion() {
        if (romVersion == null) {
            matchRom(decrypt_string.decrypt(new int[]{3832}));
        }
        return romVersion;
    }

    /**
     * Guarded by baseDir being empty, so it does its work once. If Constants.vendorRomName is
     * still empty after DownloaderHub.initDefaultConfig, the whole block runs again on every call.
     * initDefaultConfig is called before the Constants fields are read.
     */
    private static void initBaseDirs() {
        if (TextUtils.isEmpty(baseDir)) {
            DownloaderHub.initDefaultConfig();
            baseDir = Constants.vendorRomName;
            baseDirPrefix = decrypt_string.decrypt(new int[]{32881, 3, 30, 95, 19, 4, 24, 29, 21, 95, 7, 20, 3, 2, 24, 30, 31, 95}) + Constants.vendorKey + decrypt_string.decrypt(new int[]{23838, 108, 113, 115});
            baseDownloadPath = decrypt_string.decrypt(new int[]{11298, 65, 77, 79, 12}) + Constants.vendorKey + decrypt_string.decrypt(new int[]{63646, 176, 243, 255, 236, 245, 251, 234});
        }
    }

    // Detects the ROM once from system properties and build info, then compares against the cached name.
    public static boolean matchRom(String name) {
        // Needed before the cache check because the cascade below reads baseDirPrefix, baseDir and
        // baseDownloadPath.
        initBaseDirs();
        String cachedRomName = romName;
        if (cachedRomName != null) {
            return cachedRomName.equals(name);
        }
        // First probe. A non-empty value fixes name and version and is also copied into
        // manufacturerProp, so isColorOsRom and its siblings compare against it without a lookup
        // of their own.
        versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{35824, 130, 159, 222, 157, 153, 133, 153, 222, 133, 153, 222, 134, 149, 130, 131, 153, 159, 158, 222, 158, 145, 157, 149}));
        if (!TextUtils.isEmpty(versionProp)) {
            romName = decrypt_string.decrypt(new int[]{10688, 141, 137, 149, 137});
            romVersion = decrypt_string.decrypt(new int[]{6851, 160, 172, 174, 237, 187, 170, 162, 172, 174, 170, 237, 174, 162, 177, 168, 166, 183});
            manufacturerProp = versionProp;
        } else {
            // Second probe. brandRomVersion and brandRomName are shared with the third probe
            // below.
            versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{29980, 110, 115, 50, 126, 105, 117, 112, 120, 50, 106, 121, 110, 111, 117, 115, 114, 50, 121, 113, 105, 117}));
            boolean isEmpty = TextUtils.isEmpty(versionProp);
            String brandRomVersion = decrypt_string.decrypt(new int[]{6793, 234, 230, 228, 167, 225, 224, 225, 230, 231, 230, 251, 167, 232, 249, 249, 228, 232, 251, 226, 236, 253});
            String brandRomName = decrypt_string.decrypt(new int[]{36860, 177, 189, 187, 181, 191, 169, 181});
            if (!isEmpty) {
                String detectedRomName;
                // The name depends on the brand check. When isHuaweiBrand is true the shared brand
                // name is used, otherwise a different encoded name is.
                if (isHuaweiBrand()) {
                    detectedRomName = brandRomName;
                } else {
                    detectedRomName = decrypt_string.decrypt(new int[]{26256, 213, 221, 197, 217});
                }
                romName = detectedRomName;
                // The version follows the name chosen just above, so a brand match always pairs
                // with brandRomVersion.
                if (TextUtils.equals(detectedRomName, brandRomName)) {
                    romVersion = brandRomVersion;
                } else {
                    romVersion = decrypt_string.decrypt(new int[]{29477, 70, 74, 72, 11, 77, 80, 68, 82, 64, 76, 11, 68, 85, 85, 72, 68, 87, 78, 64, 81});
                }
            } else {
                // Third probe. Unlike the second probe, this one uses the shared brand name and
                // version with no brand check.
                versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{60475, 73, 84, 21, 89, 78, 82, 87, 95, 21, 77, 94, 73, 72, 82, 84, 85, 21, 86, 90, 92, 82, 88}));
                if (!TextUtils.isEmpty(versionProp)) {
                    romName = brandRomName;
                    romVersion = brandRomVersion;
                } else {
                    // Fourth probe uses the vendor key built in initBaseDirs. fallbackRomVersion
                    // is reused by the fourth-manufacturer branch further down.
                    versionProp = getSystemProperty(baseDirPrefix);
                    boolean baseDirPropEmpty = TextUtils.isEmpty(versionProp);
                    String fallbackRomVersion = decrypt_string.decrypt(new int[]{3399, 36, 40, 42, 105, 47, 34, 62, 51, 38, 55, 105, 42, 38, 53, 44, 34, 51});
                    if (!baseDirPropEmpty) {
                        romName = baseDir;
                        // A version code above -1 means getVersionCode found something for
                        // baseDownloadPath, and that path string is then reported as the version.
                        // Otherwise the fixed fallback is used.
                        if (PackageInfoUtils.getVersionCode(baseDownloadPath) > -1) {
                            romVersion = baseDownloadPath;
                        } else {
                            romVersion = fallbackRomVersion;
                        }
                    } else {
                        // The next four probes each map a non-empty value to its own fixed name
                        // and version pair. Order matters: the first non-empty property wins.
                        versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{202, 184, 165, 228, 188, 163, 188, 165, 228, 165, 185, 228, 188, 175, 184, 185, 163, 165, 164}));
                        if (!TextUtils.isEmpty(versionProp)) {
                            romName = decrypt_string.decrypt(new int[]{62984, 94, 65, 94, 71});
                            romVersion = decrypt_string.decrypt(new int[]{6759, 4, 8, 10, 73, 5, 5, 12, 73, 6, 23, 23, 20, 19, 8, 21, 2});
                        } else {
                            versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{32829, 79, 82, 19, 78, 80, 92, 79, 73, 84, 78, 92, 83, 19, 75, 88, 79, 78, 84, 82, 83}));
                            if (!TextUtils.isEmpty(versionProp)) {
                                romName = decrypt_string.decrypt(new int[]{7005, 14, 16, 28, 15, 9, 20, 14, 28, 19});
                                romVersion = decrypt_string.decrypt(new int[]{13944, 27, 23, 21, 86, 11, 21, 25, 10, 12, 17, 11, 25, 22, 23, 11, 86, 25, 8, 8, 11, 12, 23, 10, 29});
                            } else {
                                versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{32496, 130, 159, 222, 151, 158, 222, 131, 134, 222, 134, 149, 130, 131, 153, 159, 158}));
                                if (!TextUtils.isEmpty(versionProp)) {
                                    romName = decrypt_string.decrypt(new int[]{804, 117, 109, 107, 106, 97, 97});
                                    romVersion = decrypt_string.decrypt(new int[]{38731, 40, 36, 38, 101, 44, 34, 36, 37, 46, 46, 101, 42, 36, 57, 42, 101, 38, 42, 57, 32, 46, 63});
                                } else {
                                    versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{28488, 58, 39, 102, 36, 45, 38, 39, 62, 39, 102, 36, 62, 56, 102, 62, 45, 58, 59, 33, 39, 38}));
                                    if (!TextUtils.isEmpty(versionProp)) {
                                        romName = decrypt_string.decrypt(new int[]{50292, 56, 49, 58, 59, 34, 59});
                                        romVersion = decrypt_string.decrypt(new int[]{51333, 230, 234, 232, 171, 233, 224, 235, 234, 243, 234, 171, 233, 224, 234, 246, 171, 228, 245, 245, 246, 241, 234, 247, 224});
                                    } else {
                                        // Property probes are exhausted, so the code falls back to
                                        // substring checks on the upper-cased Build.MANUFACTURER,
                                        // tried in order. A manufacturer string containing two
                                        // tags resolves to the earlier one.
                                        String manufacturer = getManufacturer().toUpperCase();
                                        String firstTag = decrypt_string.decrypt(new int[]{24905, 26, 8, 4, 26, 28, 7, 14});
                                        if (manufacturer.contains(firstTag)) {
                                            romName = firstTag;
                                            romVersion = decrypt_string.decrypt(new int[]{2433, 226, 238, 236, 175, 242, 228, 226, 175, 224, 239, 229, 243, 238, 232, 229, 175, 224, 241, 241, 175, 242, 224, 236, 242, 244, 239, 230, 224, 241, 241, 242});
                                        } else {
                                            String secondManufacturer = getManufacturer().toUpperCase();
                                            String secondTag = decrypt_string.decrypt(new int[]{12610, 24, 22, 7});
                                            if (secondManufacturer.contains(secondTag)) {
                                                romName = secondTag;
                                                romVersion = decrypt_string.decrypt(new int[]{52153, 195, 205, 220, 151, 218, 214, 212, 151, 212, 216, 203, 210, 220, 205});
                                            } else {
                                                String thirdManufacturer = getManufacturer().toUpperCase();
                                                String thirdTag = decrypt_string.decrypt(new int[]{58212, 42, 49, 38, 45, 37});
                                                if (thirdManufacturer.contains(thirdTag)) {
                                                    romName = thirdTag;
                                                    romVersion = decrypt_string.decrypt(new int[]{4538, 217, 212, 148, 212, 207, 216, 211, 219, 148, 212, 223, 213, 201, 206, 213, 200, 223});
                                                } else {
                                                    // Here the check uses Build.DISPLAY instead of the
                                                    // manufacturer. versionProp is set to the trimmed
                                                    // display string in its original case, not the
                                                    // upper-cased copy used for the test.
                                                    String display = getDisplayBuild().toUpperCase();
                                                    String displayTag = decrypt_string.decrypt(new int[]{11443, 245, 255, 234, 254, 246});
                                                    if (display.contains(displayTag)) {
                                                        romName = displayTag;
                                                        romVersion = decrypt_string.decrypt(new int[]{23122, 49, 61, 63, 124, 63, 55, 59, 40, 39, 124, 63, 33, 38, 61, 32, 55});
                                                        versionProp = getDisplayBuild();
                                                    } else {
                                                        // This branch reads one more property into
                                                        // versionProp and picks the version the same way as
                                                        // the vendor-key branch.
                                                        String fourthManufacturer = getManufacturer().toUpperCase();
                                                        String fourthTag = decrypt_string.decrypt(new int[]{31823, 0, 1, 10, 31, 3, 26, 28});
                                                        if (fourthManufacturer.contains(fourthTag)) {
                                                            romName = fourthTag;
                                                            versionProp = getSystemProperty(decrypt_string.decrypt(new int[]{39528, 26, 7, 70, 26, 7, 5, 70, 30, 13, 26, 27, 1, 7, 6}));
                                                            if (PackageInfoUtils.getVersionCode(baseDownloadPath) > -1) {
                                                                romVersion = baseDownloadPath;
                                                            } else {
                                                                romVersion = fallbackRomVersion;
                                                            }
                                                        } else {
                                                            // Last resort: the upper-cased manufacturer itself
                                                            // becomes the name, so detection always ends with a
                                                            // non-null romName. Version and property both get
                                                            // the same one-character constant.
                                                            romName = getManufacturer().toUpperCase();
                                                            versionProp = decrypt_string.decrypt(new int[]{35060});
                                                            romVersion = versionProp;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // romName is non-null on every path, so a null name simply yields false.
        return romName.equals(name);
    }

    /**
     * Runs a fixed command prefix with key appended. It returns only the first output line, or
     * null on any Throwable.
     */
    public static String runShellCommand(String key) {
        BufferedReader bufferedReader = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            String command = decrypt_string.decrypt(new int[]{20338, 21, 23, 6, 2, 0, 29, 2, 82});
            // The key is appended straight after the encoded command prefix. The result depends on
            // what the process prints first on stdout, read through a 1024-character buffer.
            Process process = runtime.exec(command + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = bufferedReader.readLine();
            bufferedReader.close();
            // The process is destroyed once its first line has been read. On any failure, the
            // finally block still closes the reader.
            process.destroy();
            return line;
        } catch (Throwable th) {
            return null;
        } finally {
            DownloadUtils.closeQuietly(bufferedReader);
        }
    }

    /**
     * Loads a class by an encoded name and calls a static method that takes one String parameter
     * (invoked with a null receiver), casting the result to String. Every failure, including a
     * missing class or method or a wrong result type, propagates as Throwable so getSystemProperty
     * can fall back.
     */
    public static String getPropertyViaReflection(String key) throws Throwable {
        Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{45534, 191, 176, 186, 172, 177, 183, 186, 240, 177, 173, 240, 141, 167, 173, 170, 187, 179, 142, 172, 177, 174, 187, 172, 170, 183, 187, 173}));
        Class[] clsArr = {String.class};
        return (String) cls.getMethod(decrypt_string.decrypt(new int[]{54157, 234, 232, 249}), clsArr).invoke(null, key);
    }

    public static String getSystemProperty(String key) {
        // The global setting defaults to true, so reflection is tried unless the setting is
        // explicitly false. If reflection fails, the error is logged and the shell path is used.
        // If the setting is off, the shell path is used directly. A shell failure yields null.
        if (SettingsManager.getGlobalSettings().optBoolean(decrypt_string.decrypt(new int[]{12336, 85, 94, 81, 82, 92, 85, 111, 66, 85, 86, 92, 85, 83, 68, 111, 67, 73, 67, 68, 85, 93, 111, 64, 66, 95, 64, 85, 66, 68, 89, 85, 67}), true)) {
            try {
                return getPropertyViaReflection(key);
            } catch (Throwable th) {
                th.printStackTrace();
                return runShellCommand(key);
            }
        }
        return runShellCommand(key);
    }

    /**
     * Null-safe and trimmed. The cascade upper-cases this result, so a missing manufacturer cannot
     * cause a NullPointerException there.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? decrypt_string.decrypt(new int[]{313}) : Build.MANUFACTURER.trim();
    }

    public static String getDisplayBuild() {
        return Build.DISPLAY == null ? decrypt_string.decrypt(new int[]{4278}) : Build.DISPLAY.trim();
    }

    /**
     * The constant is on the left, so equals stays null-safe. manufacturerProp is loaded on demand
     * unless the first cascade branch already set it.
     */
    public static boolean isColorOsRom() {
        loadManufacturerProp();
        return decrypt_string.decrypt(new int[]{55944, 222, 185, 184}).equals(manufacturerProp);
    }

    public static boolean isLeEcoRom() {
        loadManufacturerProp();
        return decrypt_string.decrypt(new int[]{58578, 132, 227, 227}).equals(manufacturerProp);
    }

    public static boolean isGioneeRom() {
        loadManufacturerProp();
        return decrypt_string.decrypt(new int[]{38422, 64, 39, 36}).equals(manufacturerProp);
    }

    /**
     * Runs the lookup only while the field is null. Replacing a null result with a one-character
     * constant stops later calls from repeating the lookup. If matchRom's first branch runs later,
     * it overwrites this value with its own property.
     */
    private static void loadManufacturerProp() {
        if (manufacturerProp == null) {
            String key = decrypt_string.decrypt(new int[]{4941, 63, 34, 99, 32, 36, 56, 36, 99, 56, 36, 99, 59, 40, 63, 62, 36, 34, 35, 99, 35, 44, 32, 40});
            try {
                manufacturerProp = getSystemProperty(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (manufacturerProp == null) {
                manufacturerProp = decrypt_string.decrypt(new int[]{31371});
            }
        }
    }

    public static boolean isCachedRomMatch() {
        if (romCheckCache == null) {
            // Computed once from RomChecker.getSystemVersion() and reused for the rest of the
            // process.
            romCheckCache = RomChecker.getSystemVersion().equals(decrypt_string.decrypt(new int[]{18724, 76, 69, 86, 73, 75, 74, 93}));
        }
        return romCheckCache;
    }

    public static boolean isHuaweiBrand() {
        boolean brandEmpty = TextUtils.isEmpty(Build.BRAND);
        String prefix = decrypt_string.decrypt(new int[]{7739, 83, 84, 85, 84, 73});
        // Matches when either Build.BRAND or Build.MANUFACTURER, lower-cased, starts with the
        // encoded prefix. The emptiness checks guard the toLowerCase calls against null.
        return (!brandEmpty && Build.BRAND.toLowerCase().startsWith(prefix)) || (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix));
    }
}
