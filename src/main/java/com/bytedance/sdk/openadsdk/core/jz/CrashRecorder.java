/*
 * Records crashes whose stack trace mentions the SDK's own package, and after repeated ones in a
 * short window clears the SDK's local caches and settings. create builds an instance whose
 * constructor resolves a storage directory up front. onCrash formats the trace, forwards the
 * throwable to CrashReporter and, for traces containing the package name of TTAdConstant, calls
 * countCrash. countCrash keeps a count and a timestamp in a properties file in that directory,
 * retrying directory resolution if it failed earlier. Once the limit is hit, clearCaches empties
 * each module's cache in its own try block, so one failing module does not stop the rest.
 */
package com.bytedance.sdk.openadsdk.core.jz;

import android.content.Context;
import android.text.TextUtils;

import android.os.Environment;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.info.AdSettings;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.log.CrashReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.cache.TemplateResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * 捕捉和记录异常信息等
 **/
public class CrashRecorder {
    /**
     * Each call returns a new instance that resolves its own cacheDir, so instances do not share a
     * resolved path.
     */
    public static CrashRecorder create() {
        return new CrashRecorder();
    }

    private String cacheDir;

    private CrashRecorder() {
        resolveCacheDir();
    }

    /**
     * Resolves cacheDir, preferring the external files directory when the storage state matches and
     * otherwise the internal files directory. If there is no context or the state check throws,
     * cacheDir stays unset. Failures while creating directories are swallowed.
     */
    private void resolveCacheDir() {
        Context ctx = AppContext.getContext();

        if (ctx == null) {
            return;
        }
        boolean sdReady;
        try {
            String state = Environment.getExternalStorageState();
            // The call is made on the decoded constant rather than on state, so a null state
            // compares as false instead of throwing.
            sdReady = com.common.decrypt_string
                    .decrypt(new int[]{36317, 176, 178, 168, 179, 169, 184, 185}).equals(state);
        } catch (Throwable sdState) {
            return;
        }
        String cachePath = com.common.decrypt_string
                .decrypt(new int[]{18679, 163, 163, 180, 150, 148, 159, 146});
        try {
            if (sdReady) {
                // When getExternalFilesDir returns null, cacheDir stays empty and the internal
                // fallback below takes over.
                File sd = ctx.getExternalFilesDir(cachePath);

                if (sd != null) {
                    sd.mkdirs();
                    cacheDir = sd.getPath();
                }
            }
            // If anything in the external branch throws, control jumps to the catch and skips this
            // fallback, so cacheDir stays unset. The mkdirs results are ignored, so the path is
            // stored even when creation failed.
            if (TextUtils.isEmpty(cacheDir)) {
                File internal = new File(ctx.getFilesDir(), cachePath);

                internal.mkdirs();
                cacheDir = internal.getPath();
            }
        } catch (Throwable cacheDir) {
        }
    }

    /**
     * A null ex makes printStackTrace throw, which the catch swallows, so that crash is neither
     * reported nor counted.
     */
    public void onCrash(Thread thread, Throwable ex) {
        boolean shouldKill = false;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            ex.printStackTrace(pw);
            String stack = sw.toString();
            // A trace counts as an SDK crash when any part of its printed text, frames or
            // messages, contains this package name as a substring.
            String pkg = TTAdConstant.class.getPackage().getName();

            if (stack != null) {
                shouldKill = stack.contains(pkg);
            }
            CrashReporter.getInstance().reportCrash(thread, ex);
        } catch (Throwable ignore) {
        }
        // Counting runs outside the try, so it still happens when reportCrash throws after
        // shouldKill was already set.
        if (shouldKill) {
            countCrash(thread, ex);
        }
    }

    /**
     * Counts SDK crashes in a properties file, using a limit of 3 and a 5 minute window. On the
     * first crash there is no file, so count 1 and the current time are written. A second crash 2
     * minutes later gives count 2 and keeps the stored time. A third crash still within the window
     * reaches 3, which deletes the file and clears module caches through clearCaches(). Any crash after the
     * window resets the count to 1 and refreshes the time. So the window runs from the first crash
     * in a series, not from the latest one.
     */
    private void countCrash(Thread thread, Throwable t) {
        String comma = com.common.decrypt_string.decrypt(new int[]{24562,
                222, 210});
        String zeroStr = com.common.decrypt_string.decrypt(new int[]{48963, 115});
        String tag = com.common.decrypt_string.decrypt(new int[]{14151, 19, 19, 4,
                53, 38, 52, 47, 15, 38, 41, 35, 43, 34, 53});
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // Resolution is retried because the constructor may have run before a context was
            // available. If it still fails, nothing is recorded.
            if (TextUtils.isEmpty(cacheDir)) {
                resolveCacheDir();

                if (TextUtils.isEmpty(cacheDir)) {
                    return;
                }
            }
            String dir = cacheDir;
            String name = com.common.decrypt_string
                    .decrypt(new int[]{44856, 76, 76, 103, 91, 74, 89, 75, 80, 103, 91, 87, 77, 86, 76, 22, 72, 74, 87, 72, 93, 74, 76, 81, 93, 75});
            File file = new File(dir, name);
            boolean exists = file.exists();
            String format = com.common.decrypt_string
                    .decrypt(new int[]{31636, 224, 224, 203, 247, 230, 245, 231, 252, 203, 253, 250, 242, 251});
            String keyLastOpenTime = com.common.decrypt_string
                    .decrypt(new int[]{25435,
                            56, 41, 58, 40, 51, 4, 55, 58, 40, 47, 4, 47, 50, 54, 62});
            String keyCrashLimit = com.common.decrypt_string
                    .decrypt(new int[]{43726, 173,
                            188, 175, 189, 166, 145, 173, 161, 187, 160, 186});
            int limit = 3;
            int crashTime = 1;
            // 1000 * 60 * 5 = 300000 ms. The int product fits, so no overflow occurs before
            // widening to long.
            long fiveMin = 1000 * 60 * 5; // 间隔时间5分钟
            boolean cacheClear; // 缓存是否清除
            boolean beforeFiveMin = false; // 是否已经超过了5分钟

            // A missing file, a directory of that name or an unreadable file all take the else
            // branch, which writes a fresh count of 1.
            if (exists && file.isFile() && file.canRead()) {
                Properties p = new Properties();

                fis = new FileInputStream(file);
                p.load(fis);

                String crashStr = p.getProperty(keyCrashLimit, zeroStr);
                String timeStr = p.getProperty(keyLastOpenTime, zeroStr);
                // Non-numeric stored values throw NumberFormatException here, so control goes to
                // the error log in the catch and the file is left untouched.
                int crashLimit = Integer.valueOf(crashStr);
                long lastOpenTime = Long.valueOf(timeStr);
                // A missing time defaults to 0, so diff equals the current epoch time and always
                // counts as past the window.
                long diff = System.currentTimeMillis() - lastOpenTime;

                if (diff >= fiveMin) {
                    crashTime = 1;
                    beforeFiveMin = true;
                } else {
                    crashTime = crashLimit + 1;
                }
                cacheClear = crashTime >= limit;

                if (cacheClear) {
                    // The zero is only seen in the log line below, because on this path the file
                    // is deleted rather than written.
                    crashTime = 0;
                }
                LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{15573, 232, 232}) + crashTime + comma + cacheClear + comma + beforeFiveMin);

                if (cacheClear) {
                    try {
                        file.delete();
                    } catch (Throwable ignore) {
                    }
                } else {
                    p.setProperty(keyCrashLimit, String.valueOf(crashTime));
                    if (beforeFiveMin) {
                        p.setProperty(keyLastOpenTime, String.valueOf(System.currentTimeMillis()));
                    }
                    // Opening the stream truncates the file. store then writes both keys again,
                    // the unchanged ones included, plus a header comment.
                    fos = new FileOutputStream(file);
                    p.store(fos, format);
                }
                // clearCaches runs after the delete attempt, whether or not delete actually
                // removed the file.
                if (cacheClear) {
                    clearCaches();
                }
            } else {
                // If the directory is missing or not writable, opening the stream throws and the
                // catch only logs it, so the first-crash record is lost.
                fos = new FileOutputStream(file);

                Properties p = new Properties();

                p.setProperty(keyCrashLimit, String.valueOf(crashTime));
                p.setProperty(keyLastOpenTime, String.valueOf(System.currentTimeMillis()));
                p.store(fos, format);
                LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{15147, 22, 22, 77, 66, 89, 88, 95}));
            }
        } catch (Throwable e) {
            String msg = com.common.decrypt_string
                    .decrypt(new int[]{8083, 240, 225, 242, 224, 251, 179, 240, 252, 230, 253, 231, 179, 246, 225, 225, 252, 225
                    });

            LogUtils.e(tag, msg, e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignore) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * 清除各模块的本地缓存
     **/
    private void clearCaches() {
        // The steps run in a fixed order, each in its own try, so an exception in one module
        // leaves the later ones to run.
        try {
            SplashConfig.clear(AppContext.getContext());
        } catch (Throwable ignore) {
        }
        try {
            RewardCacheManager.getInstance().clearAllCache();
        } catch (Throwable ignore) {
        }
        try {
            TemplateResourceCache.getInstance().clearCacheDir();
        } catch (Throwable ignore) {
        }
        try {
            // Both template caches share one try, so if deleteCacheDir throws, TemplateCache is
            // not cleared.
            TemplateCacheUtils.deleteCacheDir();
            TemplateCache.getInstance().clear();
        } catch (Throwable ignore) {
        }
        try {
            Bridge bridge = SdkSettings.getInstance().getBridge();

            // The bridge step is skipped when getBridge returns null, and the call's return value
            // is ignored.
            if (bridge != null) {
                bridge.call(7, com.xiaomi.ad.mediation.sdk.b.a, Void.class);
            }
        } catch (Throwable ignore) {
        }
        try {
            // Both settings stores share one try, so a throw from AdSettings skips clearing
            // SettingsStore.
            AdSettings.getInstance().clearAll();
            SettingsStore.getInstance().clearAll();
        } catch (Throwable ignore) {
        }
    }

    /** The directory of the crash counter file, null when it could not be resolved. */
    String getCacheDir() {
        // The value is null or empty when resolution failed, and countCrash may still set it later
        // through its retry.
        return cacheDir;
    }
}
