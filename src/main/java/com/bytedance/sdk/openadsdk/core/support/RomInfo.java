/*
 * Builds and caches two device description strings from android.os.Build fields, shell command
 * output and class-presence checks. getRomInfo walks an ordered chain of tests in buildRomInfo,
 * and the first test that matches picks the output format. getDeviceInfo puts a tag chosen the
 * same way in front of Build.DISPLAY and Build.VERSION.INCREMENTAL. Shell output comes from
 * runShellCommand, which keeps only the first line a process prints. getSystemVersionProp goes
 * through getPropertyWithTimeout, which prefers a stored value and otherwise runs the command on a
 * pool thread, waiting at most one second; the class checks and the manufacturer test keep their
 * outcome in static int states.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.PoolFutureTask;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RomInfo {
    /**
     * Lazily filled by getDeviceInfo and getRomInfo. An empty value counts as not yet built, so a
     * build that yields an empty string is run again on the next call.
     */
    private static String deviceInfo;
    private static String romInfo;

    // 类检测结果缓存：0 未检测，1 类存在
    public static int embeddedClassState = 0;
    /**
     * Set to 1 only when isSecondaryClassPresent loads the class. A failed lookup leaves it at 0,
     * so the reflection is retried on every later call.
     */
    public static int secondaryClassState = 0;
    // 厂商匹配结果缓存：Integer.MAX_VALUE 未检测，1 匹配，0 不匹配
    private static int manufacturerMatchState = Integer.MAX_VALUE;


    private static final CharSequence romKeywordA = decrypt_string.decrypt(new int[] {71 ,52 ,40 ,41 ,62 });
    /**
     * Decoded once at class load and reused on each call: this one by isDisplayKeywordMatch,
     * versionKeyword by hasVersionKeyword.
     */
    private static final CharSequence displayKeyword = decrypt_string.decrypt(new int[] {32794 ,123 ,119 ,115 ,125 ,117 });
    private static final CharSequence versionKeyword = decrypt_string.decrypt(new int[] {55736 ,222 ,205 ,214 ,204 ,215 ,205 ,219 ,208 });
    private static final CharSequence romKeywordB = decrypt_string.decrypt(new int[] {22164 ,251 ,230 ,253 ,243 ,253 ,250 });

    public RomInfo() {
    }

    /**
     * Computes buildDeviceInfo on first use and returns the cached string afterwards.
     * Unsynchronized, so concurrent first calls may each build it; the outputs come from the same
     * inputs.
     */
    public static String getDeviceInfo() {
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = buildDeviceInfo();
        }
        return deviceInfo;
    }
    /**
     * Joins the first output line of a shell command, a separator and Build.DISPLAY. If the
     * command prints nothing, readLine gives null, and Java string concatenation turns that into
     * the text "null".
     */
    public static String getOsDisplayInfo() {
        return runShellCommand(decrypt_string.decrypt(new int[] {9695 ,173 ,176 ,241 ,189 ,170 ,182 ,179 ,187 ,241 ,170 ,182 ,169 ,186 ,173 ,172 ,182 ,176 ,177
        })) + decrypt_string.decrypt(new int[] {51922 ,141 }) + Build.DISPLAY;
    }
    /**
     * Only when the reflected class exists: a tag, the first line of a shell command, a separator
     * and the incremental build version. Otherwise it returns a fixed fallback.
     */
    public static String getEmbeddedVersionInfo() {
        if (isEmbeddedSystem()) {
            return decrypt_string.decrypt(new int[] {59265 ,236 ,232 ,244 ,232 ,222 }) +
                    runShellCommand(decrypt_string.decrypt(new int[] {21098 ,24 ,5 ,68 ,7 ,3 ,31 ,3 ,68 ,31 ,3 ,68 ,28 ,15 ,24 ,25 ,3 ,5 ,4 ,68 ,4 ,11 ,7 ,15
            })) + decrypt_string.decrypt(new int[] {11144 ,215 }) + Build.VERSION.INCREMENTAL;
        } else {
            return decrypt_string.decrypt(new int[] {39926});
        }
    }
    /**
     * Lowercases Build.DISPLAY only for the keyword test. On a match it returns the original,
     * un-lowercased value.
     */
    public static String getDisplayKeywordInfo() {
        String display = Build.DISPLAY;
        return (display != null && display.toLowerCase().contains(decrypt_string.decrypt(new int[] {16004 ,226 ,232 ,253 ,233 ,225
        })))
                ? display : decrypt_string.decrypt(new int[] {8509});
    }
    /**
     * Gated by the cached result of isTargetManufacturer. A match combines a tag, one shell output
     * line and Build.DISPLAY.
     */
    public static String getManufacturerMatchInfo() {
        if (isTargetManufacturer()) {
            return decrypt_string.decrypt(new int[] {27426 ,65 ,77 ,78 ,77 ,80 ,77 ,81 ,125 }) +
                    runShellCommand(decrypt_string.decrypt(new int[] {56831 ,141 ,144 ,209 ,157 ,138 ,150 ,147 ,155 ,209 ,137 ,154 ,141 ,140 ,150 ,144 ,145 ,209 ,148 ,147 ,147 ,148 ,141 ,144 ,146
            })) + decrypt_string.decrypt(new int[] {49525 ,42 }) + Build.DISPLAY;
        } else {
            return decrypt_string.decrypt(new int[] {17699});
        }
    }
    /**
     * Reads the system version property through the timeout path and accepts it if its lowercased
     * form contains either of two keywords. The property is then followed by a separator and
     * Build.DISPLAY.
     */
    public static String getCustomRomInfo() {
        String systemVersion = getSystemVersionProp();
        return (systemVersion != null
                && (systemVersion.toLowerCase().contains(decrypt_string.decrypt(new int[] {51646 ,219 ,211 ,209 ,202 ,215 ,209 ,208 ,203 ,215
                })) || systemVersion.toLowerCase().contains(decrypt_string.decrypt(new int[] {26808 ,213 ,217 ,223 ,209 ,219 ,205 ,209 }))))
                ? systemVersion + decrypt_string.decrypt(new int[] {53121 ,222 }) + Build.DISPLAY
                : decrypt_string.decrypt(new int[] {25607});
    }
    /**
     * Starts a shell process on every call, with no caching. It then tests the lowercased first
     * line for versionKeyword or a second keyword.
     */
    public static boolean hasVersionKeyword() {
        String info = runShellCommand(decrypt_string.decrypt(new int[] {28093 ,207 ,210 ,147 ,203 ,212 ,203 ,210 ,147 ,210 ,206 ,147 ,223 ,200 ,212 ,209 ,217 ,147 ,217 ,212 ,206 ,205 ,209 ,220 ,196 ,147 ,212 ,217
        }));
        return !TextUtils.isEmpty(info) && (info.toLowerCase().contains(versionKeyword)
                || info.toLowerCase().contains(decrypt_string.decrypt(new int[] {35016 ,167 ,186 ,161 ,175 ,161 ,166 })));
    }
    /**
     * Runs two separate commands and joins their first lines behind a tag, so two processes are
     * started per call.
     */
    public static String getSpecialRomInfo() {
        return decrypt_string.decrypt(new int[] {8516 ,50 ,45 ,50 ,43 ,27 }) +
            runShellCommand(decrypt_string.decrypt(new int[] {26296 ,202 ,215 ,150 ,206 ,209 ,206 ,215 ,150 ,215 ,203 ,150 ,218 ,205 ,209 ,212 ,220 ,150 ,220 ,209 ,203 ,200 ,212 ,217 ,193 ,150 ,209 ,220
            })) + decrypt_string.decrypt(new int[] {6005 ,42 }) +
            runShellCommand(decrypt_string.decrypt(new int[] {3054 ,156 ,129 ,192 ,152 ,135 ,152 ,129 ,192 ,158 ,156 ,129 ,138 ,155 ,141 ,154 ,192 ,152 ,139 ,156 ,157 ,135 ,129 ,128
            }));
    }
    /**
     * Case-insensitive only on the DISPLAY side, because displayKeyword is compared as decoded.
     */
    public static boolean isDisplayKeywordMatch() {
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains(displayKeyword);
    }
    /**
     * Build.DISPLAY, a separator, then one line of shell output.
     */
    public static String getDisplayWithSuffix() {
        return Build.DISPLAY + decrypt_string.decrypt(new int[] {35016 ,151 }) + runShellCommand(decrypt_string.decrypt(new int[] {12217 ,203 ,214 ,151 ,222 ,215 ,151 ,202 ,207 ,151 ,207 ,220 ,203 ,202 ,208 ,214 ,215
        }));
    }
    /**
     * MANUFACTURER and BRAND are joined with no separator, so a keyword can match across the seam.
     * For example, "ab" + "cd" gives "abcd", which contains "bc".
     */
    public static boolean isVendorMatch() {
        String info = Build.MANUFACTURER + Build.BRAND;
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        String lower = info.toLowerCase();
        return lower.contains(decrypt_string.decrypt(new int[] {53448 ,251 ,254 ,248 }))
                || lower.contains(decrypt_string.decrypt(new int[] {56737 ,208 ,200 ,202 ,212 }));
    }
    /**
     * Calls hasSystemProp first, which starts one process. On success a second command supplies
     * the text, so a match costs two shell runs.
     */
    public static String getSystemPropInfo() {
        return hasSystemProp()
                ? decrypt_string.decrypt(new int[] {38422 ,115 ,99 ,127 ,73 }) +
                        runShellCommand(decrypt_string.decrypt(new int[] {18326 ,228 ,249 ,184 ,250 ,243 ,226 ,224 ,184 ,228 ,243 ,250 ,243 ,247 ,229 ,243 ,184 ,224 ,243 ,228 ,229 ,255 ,249 ,248
                        })) + decrypt_string.decrypt(new int[] {30432 ,191 }) + Build.DISPLAY
                : decrypt_string.decrypt(new int[] {34730});
    }

    /**
     * True when the command prints a non-empty first line. A failed exec leaves the initial
     * result, which is tested instead.
     */
    public static boolean hasSystemProp() {
        return !TextUtils.isEmpty(runShellCommand(decrypt_string.decrypt(new int[] {58829 ,191 ,162 ,227 ,161 ,168 ,185 ,187 ,227 ,191 ,168 ,161 ,168 ,172 ,190 ,168 ,227 ,187 ,168 ,191 ,190 ,164 ,162 ,163
        })));
    }

    /**
     * Same lazy caching as getDeviceInfo; a result that TextUtils treats as empty is not kept.
     */
    public static String getRomInfo() {
        if (TextUtils.isEmpty(romInfo)) {
            romInfo = buildRomInfo();
        }
        return romInfo;
    }

    /**
     * Order matters: the tests run from most to least specific, and the first hit returns. Moving
     * a branch changes which format a device that passes several tests will get.
     */
    private static String buildRomInfo() {
        if(RomInfo.isEmbeddedSystem()){
            return RomInfo.getEmbeddedVersionInfo();
        } else if(RomInfo.isDebugBuild()) {
            return RomInfo.getDisplayKeywordInfo();
        } else if (RomInfo.isTargetManufacturer()) {
            return RomInfo.getManufacturerMatchInfo();
        } else {
            // Used only when non-empty; otherwise the chain keeps going.
            String customRomInfo = RomInfo.getCustomRomInfo();
            if (!TextUtils.isEmpty(customRomInfo)) {
                return customRomInfo;
            }
            if (RomInfo.hasVersionKeyword()) {
                return RomInfo.getSpecialRomInfo();
            }
            if (RomInfo.isDisplayKeywordMatch()) {
                return RomInfo.getDisplayWithSuffix();
            }
            if (RomInfo.isVendorMatch()) {
                return RomInfo.getOsDisplayInfo();
            }
            // Like customRomInfo, an empty result falls through to the manufacturer checks below.
            String systemPropInfo = RomInfo.getSystemPropInfo();
            if (!TextUtils.isEmpty(systemPropInfo)) {
                return systemPropInfo;
            }
            // Locale.ROOT keeps the lowercasing independent of the device language, so
            // locale-specific case rules cannot break the substring match.
            if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[] {7067 ,244 ,245 ,254 ,235 ,247 ,238 ,232
            }))) {
                return decrypt_string.decrypt(new int[] {36916 ,91 ,90 ,81 ,68 ,88 ,65 ,71 ,107 }) + Build.DISPLAY + decrypt_string.decrypt(new int[] {21302 ,105
                }
                ) + Build.VERSION.INCREMENTAL;
            }
            // Last resort: a tag plus the system version property when the brand or manufacturer
            // test passes, else DISPLAY and INCREMENTAL joined by a separator.
            return isBrandOrManufacturerMatch()
                    ? decrypt_string.decrypt(new int[] {34351 ,71 ,64 ,65 ,64 ,93 ,112 }) + RomInfo.getSystemVersionProp()
                    : Build.DISPLAY + decrypt_string.decrypt(new int[] {21302 ,105 }) + Build.VERSION.INCREMENTAL;
        }
    }


    // 通过反射检查指定类是否存在
    public static boolean isEmbeddedSystem() {
        // Class.forName either returns a class or throws, so success stores 1. A thrown exception
        // leaves the state at 0, and the lookup repeats on the next call.
        if (RomInfo.embeddedClassState == 0) {
            String className = decrypt_string.decrypt(new int[] {37100 ,129 ,133 ,153 ,133 ,194 ,131 ,159 ,194 ,174 ,153 ,133 ,128 ,136 });
            try {
                Class<?> clazz = Class.forName(className);
                RomInfo.embeddedClassState = clazz != null ? 1 : 2;
            } catch (Exception ignored) {}
        }
        return RomInfo.embeddedClassState == 1;
    }

    // 通过反射检查指定类是否存在
    public static boolean isSecondaryClassPresent() {
        // Same reflection check as isEmbeddedSystem, with its own cached state and class name.
        if (RomInfo.secondaryClassState == 0) {
            String className = decrypt_string.decrypt(new int[] {15593 ,138 ,134 ,132 ,199 ,129 ,156 ,136 ,158 ,140 ,128 ,199 ,154 ,144 ,154 ,157 ,140 ,132 ,199 ,171 ,156 ,128 ,133 ,141 ,172 ,145
            });
            try {
                Class<?> clazz = Class.forName(className);
                RomInfo.secondaryClassState = clazz != null ? 1 : 2;
            } catch (Exception ignored) {}
        }
        return RomInfo.secondaryClassState == 1;
    }

    /**
     * The base string is DISPLAY, a separator and INCREMENTAL. The first matching test picks a
     * prefix tag, checking the two reflected classes before three manufacturer substrings; with no
     * match the bare base string is returned.
     */
    private static String buildDeviceInfo() {
        String display = Build.DISPLAY;
        String incremental = Build.VERSION.INCREMENTAL;
        String result = display + decrypt_string.decrypt(new int[] {20680 ,151 }) + incremental;
        String manufacturer = Build.MANUFACTURER;

        // The reflected classes are checked before MANUFACTURER, so a device that passes both
        // kinds of test gets the reflection tag.
        if (RomInfo.isEmbeddedSystem()) {
            return decrypt_string.decrypt(new int[] {1742 ,163 ,167 ,187 ,167 ,145 }) + result;
        } else if (RomInfo.isSecondaryClassPresent()) {
            return decrypt_string.decrypt(new int[] {51500 ,68 ,89 ,77 ,91 ,73 ,69 ,115 }) + result;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[] {8662 ,185 ,166 ,166 ,185
        }))) {
            return decrypt_string.decrypt(new int[] {55427 ,236 ,243 ,243 ,236 ,220 }) + result;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[] {1824 ,86 ,73 ,86 ,79 }))) {
            return decrypt_string.decrypt(new int[] {18479 ,89 ,70 ,89 ,64 ,112 }) + result;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[] {8709 ,106 ,107 ,96 ,117 ,105 ,112 ,118
        }))) {
            return decrypt_string.decrypt(new int[] {38021 ,234 ,235 ,224 ,245 ,233 ,240 ,246 ,218 }) + result;
        }

        return result;
    }

    /**
     * Lowercases Build.MANUFACTURER and reports a match on either of two substrings. Any exception
     * is logged as a warning and treated as no match.
     */
    public static boolean isSpecialManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }

            boolean isHuawei = manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[] {18649 ,182 ,169 ,169 ,182
            }));
            boolean isXiaomi = manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[] {26441 ,59 ,44 ,40 ,37 ,36 ,44
            }));

            return isHuawei || isXiaomi;
        } catch (Exception e) {
            LogUtils.warn(decrypt_string.decrypt(new int[] {52988 ,142 ,147 ,145 ,169 ,136 ,149 ,144
            }), e.getMessage());
            return false;
        }
    }
    /**
     * A single-substring version of isSpecialManufacturer, with the same empty and exception
     * handling.
     */
    public static boolean isManufacturerContains() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            return manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[] {45994 ,220 ,195 ,220 ,197
            }));
        } catch (Exception e) {
            LogUtils.warn(decrypt_string.decrypt(new int[] {7945 ,123 ,102 ,100 ,92 ,125 ,96 ,101 ,122
            }), e.getMessage());
            return false;
        }
    }

    /**
     * DISPLAY uses a case-sensitive contains with no lowercasing, and USER must equal the decoded
     * value exactly.
     */
    public static boolean isDebugBuild() {
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[] {11573 ,115 ,89 ,76 ,88 ,80 })) || Build.USER.equals(decrypt_string.decrypt(new int[] {64919 ,241 ,251 ,238 ,250 ,242
        }));
    }

    /**
     * Never null, because getPropertyWithTimeout replaces null with its default string.
     */
    public static String getSystemVersionProp() {
        return getPropertyWithTimeout(decrypt_string.decrypt(new int[] {56315 ,137 ,148 ,213 ,153 ,142 ,146 ,151 ,159 ,213 ,141 ,158 ,137 ,136 ,146 ,148 ,149 ,213 ,158 ,150 ,142 ,146
        }));
    }

    public static boolean isTargetManufacturer() {
        // Integer.MAX_VALUE marks "not yet tested". After the first call the state is 1 or 0, and
        // Build is not read again.
        if (RomInfo.manufacturerMatchState == Integer.MAX_VALUE) { // 默认
            final String manufacturer = Build.MANUFACTURER;
            // The decoded key goes through AppUtils.replaceSpecialMarker before it is used as the
            // lowercase substring to look for.
            String keystr = AppUtils.replaceSpecialMarker(decrypt_string.decrypt(new int[] {28040 ,227 ,228 ,228 ,227
            }));
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ROOT).contains(keystr)) {
                RomInfo.manufacturerMatchState = 1;
            } else {
                RomInfo.manufacturerMatchState = 0;
            }
        }
        return RomInfo.manufacturerMatchState == 1;
    }

    /**
     * Uses one prefix for both BRAND and MANUFACTURER; either one matching is enough.
     */
    public static boolean isSpecialBrand() {
        try {
            // 判断品牌或厂商是否以指定前缀开头
            boolean isSpecialBrand = !TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(decrypt_string.decrypt(new int[] {1783 ,159 ,130 ,150 ,128 ,146 ,158
            }));
            boolean isSpecialManufacturer = !TextUtils.isEmpty(Build.MANUFACTURER)
                    && Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[] {1783 ,159 ,130 ,150 ,128 ,146 ,158
                    }));

            // 如果品牌或厂商匹配，返回true，否则返回false
            return isSpecialBrand || isSpecialManufacturer;
        } catch (Throwable t) {
            // 捕获任何异常并返回默认值false
            return false;
        }
    }
    /**
     * Three ways to match: the brand prefix, the manufacturer prefix, or an exact case-insensitive
     * manufacturer match. equalsIgnoreCase returns false for a null argument, so a missing
     * manufacturer gives false.
     */
    public static boolean isBrandOrManufacturerMatch() {
        // 先检查品牌前缀
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(decrypt_string.decrypt(new int[] {20623 ,231 ,224 ,225 ,224 ,253
        }))) {
            return true;
        }

        // 再检查厂商前缀
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[] {20623 ,231 ,224 ,225 ,224 ,253
        }))) {
            return true;
        }

        // 最后检查厂商是否精确匹配（忽略大小写）
        return decrypt_string.decrypt(new int[] {59232 ,40 ,47 ,46 ,47 ,50
        }).equalsIgnoreCase(Build.MANUFACTURER);
    }
    /**
     * The && binds tighter than ||, so isSpecialBrand alone can make the result true even when the
     * version is empty. An empty or null argument is replaced by the system version property
     * first.
     */
    public static boolean isVersionPrefixed(String version) {
        if (TextUtils.isEmpty(version)) {
            version = RomInfo.getSystemVersionProp();
        }
        return !TextUtils.isEmpty(version) && version.toLowerCase().startsWith(decrypt_string.decrypt(new int[] {9774 ,75 ,67 ,65 ,90 ,71 ,65 ,64 ,91 ,71
        }))
                || RomInfo.isSpecialBrand();
    }

    /**
     * Returns the first line printed by the command. It falls back to its initial value when exec
     * fails, and to null when the process prints nothing.
     */
    private static String runShellCommand(String command) {
        Process process = null;
        BufferedReader reader = null;
        String result = decrypt_string.decrypt(new int[] {54656});
        try {
            // Runtime.exec(String) splits the joined text on whitespace, so the prefix and the
            // command words become separate arguments.
            process = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[] {53585 ,54 ,52 ,37 ,33 ,35 ,62 ,33 ,113
            }) + command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Reads only the first line; later output is ignored.
            result = reader.readLine();
            // exitValue throws IllegalThreadStateException while the process is still running. The
            // catch then destroys the process but keeps the line already read.
            process.exitValue();
        } catch (Throwable e) {
            if (e instanceof IllegalThreadStateException) {
                try {
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Throwable ignored) {
                }
            } else {
                // Any other failure, such as exec being refused, is logged together with the
                // command text, and the initial result is returned.
                LogUtils.error(decrypt_string.decrypt(new int[] {10780 ,72 ,115 ,115 ,112 ,73 ,104 ,117 ,112 ,111
                }), decrypt_string.decrypt(new int[] {20505 ,76 ,119 ,120 ,123 ,117 ,124 ,57 ,109 ,118 ,57 ,107 ,124 ,120 ,125 ,57 ,106 ,96 ,106 ,105 ,107 ,118 ,105 ,57
                }) + command, e);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.error(decrypt_string.decrypt(new int[] {10780 ,72 ,115 ,115 ,112 ,73 ,104 ,117 ,112 ,111
                    }), decrypt_string.decrypt(new int[] {38386 ,183 ,138 ,145 ,151 ,130 ,134 ,155 ,157 ,156 ,210 ,133 ,154 ,155 ,158 ,151 ,210 ,145 ,158 ,157 ,129 ,155 ,156 ,149 ,210 ,187 ,156 ,130 ,135 ,134 ,161 ,134 ,128 ,151 ,147 ,159
                    }), e);
                }
            }
            // The streams are closed and the process destroyed on every path, so no child process
            // or pipe outlives the call.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Checks the stored value first, so after a command result has been saved, the shell is not
     * run again.
     */
    private static String getPropertyWithTimeout(String key) {
        String result = decrypt_string.decrypt(new int[] {58005});
        try {
            result = getPropertyFromService();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            CommandTask task = new CommandTask(key);
            // Wrapping the task lets the caller bound its wait with get while the work runs on the
            // shared TaskExecutor pool.
            PoolFutureTask<String> typeFiveRewardHandler = new PoolFutureTask<>(task, 5, 2);
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[] {63821 ,42 ,40 ,57 ,30 ,52 ,62 ,57 ,40 ,32 ,29 ,63 ,34 ,61 ,40 ,63 ,57 ,52 ,25 ,44 ,62 ,38
            })) {
                @Override
                public void run() {
                    typeFiveRewardHandler.run();
                }
            });

            // Waits one second at most. A TimeoutException is swallowed, but the task keeps
            // running and can still store its result for later calls.
            result = typeFiveRewardHandler.get(1, TimeUnit.SECONDS);
        } catch (Throwable ignored) {
        }
        // get can yield null, for example when the command printed nothing, so null is mapped back
        // to the default string.
        if (result == null) {
            result = decrypt_string.decrypt(new int[] {58005});
        }
        return result;
    }

    /**
     * Runs one shell command on a pool thread, logs how long it took, and saves a non-empty result
     * in a CacheFactory store.
     */
    public static class CommandTask implements Callable<String> {
        private String command;

        public CommandTask(String command) {
            this.command = command;
        }

        @Override
        public String call() throws Exception {
            // 记录命令开始时间
            long startTime = System.currentTimeMillis();

            // 执行命令，返回结果
            String result = RomInfo.runShellCommand(command);

            // 记录命令结束时间
            long endTime = System.currentTimeMillis();

            // 计算命令执行耗时
            long elapsedTime = endTime - startTime;
            // Logs the result and the elapsed milliseconds at debug level; the time includes
            // process start and the read.
            LogUtils.debug(decrypt_string.decrypt(new int[] {23989 ,231 ,218 ,216 ,224 ,193 ,220 ,217 ,198
            }), decrypt_string.decrypt(new int[] {17007 ,31 ,29 ,0 ,31 ,10 ,29 ,27 ,22 ,85
            }) + result + decrypt_string.decrypt(new int[] {32156 ,176 ,251 ,249 ,232 ,207 ,229 ,239 ,232 ,249 ,241 ,204 ,238 ,243 ,236 ,249 ,238 ,232 ,229 ,188 ,233 ,239 ,249 ,188 ,232 ,245 ,241 ,249 ,188 ,166
            }) + elapsedTime);

            // Only non-empty output is saved, so an empty run never replaces an earlier good
            // value. Storage failures are swallowed and do not affect the returned result.
            if (!TextUtils.isEmpty(result)) {
                try {
                    CacheFactory.getStore(decrypt_string.decrypt(new int[] {20083 ,1 ,28 ,30 ,44 ,26 ,29 ,21 ,28
                    })).putString(decrypt_string.decrypt(new int[] {4657 ,67 ,94 ,92 ,110 ,65 ,67 ,94 ,65 ,84 ,67 ,69 ,72 ,110 ,88 ,95 ,87 ,94
                    }), result);
                } catch (Throwable e) {
                }
            }

            return result;
        }
    }

    /**
     * Reads a string from a CacheFactory store, passing the default as the fallback. Any exception
     * leaves that default in place.
     */
    private static String getPropertyFromService() {
        String obj = decrypt_string.decrypt(new int[] {43943});
        try {
            KeyValueStore cacheDirFactory = CacheFactory.getStore(decrypt_string.decrypt(new int[] {50517 ,39 ,58 ,56 ,10 ,60 ,59 ,51 ,58
            }));
            obj = cacheDirFactory.getString(decrypt_string.decrypt(new int[] {52173 ,191 ,162 ,160 ,146 ,189 ,191 ,162 ,189 ,168 ,191 ,185 ,180 ,146 ,164 ,163 ,171 ,162
            }), obj);
        } catch (Throwable thr) {
        }

        return obj;
    }
}
