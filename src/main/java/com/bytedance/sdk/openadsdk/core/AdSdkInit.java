package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.config.PlaybackConfig;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.panglearmor.ContextProvider;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.appinventory.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.appinventory.ConfigHandler;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.config.report.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.info.DeviceInfoCollector;
import com.bytedance.sdk.openadsdk.core.log.LogFacade;
import com.bytedance.sdk.openadsdk.core.log.ReportConfig;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.net.SdkInfoProvider;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.support.ManifestChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad SDK's start: the host (the vendor ad SDK that carries this one) hands it the app's context
 * and it sets up, in order, the SDK's context, its thread pools, its crash hook, the event log,
 * the components' HTTP client, device info and its report, the event reporters, the video cache, the
 * app download layer, the manifest check, and last the settings fetch. Each step that throws is
 * logged under the tag "AdSdkInit" with where it stopped, and the start goes on with the next
 * step; what each step did is kept in {@link #getSteps()}.
 */
public final class AdSdkInit {
    static final String TAG = "AdSdkInit";

    private static volatile boolean initialized;
    private static volatile boolean downloadReady;
    private static final List<String> steps = Collections.synchronizedList(new ArrayList<String>());

    private AdSdkInit() {
    }

    private interface Step {
        void run() throws Throwable;
    }

    /**
     * Starts the SDK with the app's context; a second call, or a call without a context, does
     * nothing. Returns whether the SDK is started.
     */
    public static synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        if (context == null) {
            Log.w(TAG, "no context, SDK not started");
            return false;
        }
        AppContext.setContext(context);
        final Context app = AppContext.getContext();
        ContextProvider.setContext(app);
        Log.i(TAG, "start, package " + app.getPackageName());

        step("thread pools", new Step() {
            @Override
            public void run() {
                TaskExecutor.getExecutor();
                TaskExecutor.getScheduler();
            }
        });
        step("crash hook", new Step() {
            @Override
            public void run() {
                installCrashHook();
            }
        });
        step("event log", new Step() {
            @Override
            public void run() {
                // The log server's config is a section of the settings under a hidden name; until
                // one comes the event log starts with the default (off) config.
                LogFacade.startRemoteLogging(new ReportConfig());
            }
        });
        step("http client", new Step() {
            @Override
            public void run() {
                HttpClient client = DownloadRepository.getInstance().getHttpClient();
                client.init(app, true, new SdkInfoProvider(app));
                client.checkProcess(app, false);
            }
        });
        step("device info", new Step() {
            @Override
            public void run() {
                DeviceInfoCollector.markStart();
                DeviceInfo.init();
                DeviceInfo.registerScreenReceiver(app);
                DeviceInfo.registerBatteryReceiver(app);
                // The device and settings state report, sent on a worker when the device is online.
                DeviceReporter.getInstance().submit();
            }
        });
        step("event reporters", new Step() {
            @Override
            public void run() {
                // The SDK's channel of the event log (its queue and dispatch thread), which ad reports go into.
                // The activity tracker is not put on the application here: its resume callback reads
                // a hidden number and throws on every resume (ActivityTracker.onActivityResumed).
                ActionDispatcher.getChannel();
            }
        });
        step("video cache", new Step() {
            @Override
            public void run() {
                PlaybackConfig.init(app);
            }
        });
        step("download layer", new Step() {
            @Override
            public void run() {
                com.ss.android.downloadlib.AdDownloadManager manager =
                        com.ss.android.downloadlib.AdDownloadManager.getInstance(app);
                manager.getDefaultDownloadApi().initialize();
                downloadReady = true;
            }
        });
        step("manifest check", new Step() {
            @Override
            public void run() {
                // Only with debug logging on does it look at the app's manifest.
                ManifestChecker.runChecks();
            }
        });
        initialized = true;
        step("settings fetch", new Step() {
            @Override
            public void run() {
                ConfigHandler.getInstance().loadLocal();
                if (SdkSettings.getInstance().getAppId() == null) {
                    // Without an app id the fetch makes no request (AdConfigManager.requestConfig).
                    Log.i(TAG, "settings fetch: the host gave no app id, so no request is made");
                }
                AdConfigManager.getInstance(ConfigHandler.getInstance()).requestConfig(true);
            }
        });
        Log.i(TAG, "started: " + getSteps());
        return true;
    }

    /**
     * Puts the SDK's crash record (jz/CrashRecorder: the crash report, and a count of crashes with SDK frames
     * that clears the SDK's caches at the third within 5 minutes) in front of the app's own
     * uncaught-exception handler, which still gets every crash.
     */
    static void installCrashHook() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                recordCrash(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static void recordCrash(Thread thread, Throwable ex) {
        try {
            com.bytedance.sdk.openadsdk.core.jz.CrashRecorder.create().onCrash(thread, ex);
        } catch (Throwable ignored) {
        }
    }

    private static void step(String name, Step step) {
        try {
            step.run();
            steps.add(name + ": ok");
            Log.i(TAG, name + ": ok");
        } catch (Throwable e) {
            steps.add(name + ": stopped (" + e + ")");
            Log.w(TAG, name + ": stopped", e);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Whether the app download layer started. */
    public static boolean isDownloadReady() {
        return downloadReady;
    }

    /** Each step of the start with its outcome ("name: ok" or "name: stopped (error)"), in order. */
    public static List<String> getSteps() {
        synchronized (steps) {
            return new ArrayList<>(steps);
        }
    }

    /** The settings fetch ended without settings; the SDK goes on with the stored ones or its defaults. */
    public static void onSettingsFailed() {
        Log.i(TAG, "settings fetch failed, settings in use: "
                + (ConfigHandler.getInstance().getSettings() == null ? "defaults" : "stored"));
    }
}
