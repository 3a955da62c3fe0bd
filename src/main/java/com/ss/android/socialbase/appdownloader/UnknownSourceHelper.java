package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown-sources guide for installs: when the app may not install packages yet, the install
 * intent is handed to JumpUnknownSourceActivity, which asks the user and opens the system page
 * that grants the right. Result callbacks hear how the guide ended.
 */
public class UnknownSourceHelper {

    /**
     * Told the outcome of a guide: code 0 when the settings page was opened, 1 when the user
     * declined.
     */
    public interface ResultCallback {
        void onInstallResult(DownloadInfo downloadInfo, InstallResult installResult);
    }

    private static final List<ResultCallback> resultCallbacks = new ArrayList<>();

    /**
     * True from the guide's start until the user answers it.
     */
    private static volatile boolean handlerActive;

    public static void addResultCallback(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (resultCallbacks) {
            if (!resultCallbacks.contains(callback)) {
                resultCallbacks.add(callback);
            }
        }
    }

    public static boolean isHandlerActive() {
        return handlerActive;
    }

    /**
     * True when the app may start the package installer: always below API 26, else when the user
     * has allowed this app to install packages.
     */
    public static boolean canInstall(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Starts the guide in place of the install when the app may not install yet. Returns false
     * when the install intent can be started as it is, or when the guide could not be opened.
     */
    public static boolean tryInstall(Context context, DownloadInfo downloadInfo, Intent installIntent, boolean isSilent) {
        if (context == null || downloadInfo == null || installIntent == null || canInstall(context)) {
            return false;
        }
        Intent guide = new Intent(context, JumpUnknownSourceActivity.class);
        guide.putExtra(decrypt_string.decrypt(new int[]{27125, 156, 155, 129, 144, 155, 129}), installIntent);
        guide.putExtra(decrypt_string.decrypt(new int[]{21895, 238, 227}), downloadInfo.getId());
        guide.putExtra(decrypt_string.decrypt(new int[]{50499, 32, 44, 45, 37, 42, 36}), new JSONObject().toString());
        if (!startActivityIntent(context, guide, true)) {
            return false;
        }
        handlerActive = true;
        return true;
    }

    /**
     * Opens the system page where the user lets this app install packages.
     */
    public static boolean tryJumpToUnknownSource(Activity activity, Intent installIntent, int downloadId, JSONObject extraJson) {
        if (activity == null) {
            return false;
        }
        Intent settings;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.fromParts("package", activity.getPackageName(), null));
        } else {
            settings = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        return startActivityIntent(activity, settings, false);
    }

    public static boolean startActivityIntent(Context context, Intent intent, boolean newTask) {
        if (context == null || intent == null) {
            return false;
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public static void reportJumpSuccess(int downloadId, JSONObject extraJson) {
        handlerActive = false;
        dispatchResult(downloadId, 0);
    }

    public static void reportConfirmClick(int downloadId, JSONObject extraJson) {
        handlerActive = false;
    }

    public static void reportCancelClick(int downloadId, JSONObject extraJson) {
        handlerActive = false;
        dispatchResult(downloadId, 1);
    }

    private static void dispatchResult(int downloadId, int code) {
        Context context = DownloaderHub.getAppContext();
        DownloadInfo downloadInfo = context == null ? null : Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        InstallResult result = new InstallResult();
        result.code = code;
        result.id = String.valueOf(downloadId);
        List<ResultCallback> callbacks;
        synchronized (resultCallbacks) {
            callbacks = new ArrayList<>(resultCallbacks);
        }
        for (ResultCallback callback : callbacks) {
            callback.onInstallResult(downloadInfo, result);
        }
    }

    /** 0 when this app may hand an APK to the installer now, else 1 (the unknown-sources guide is needed first). */
    public static int checkInstallable(SettingsManager settingsManager) {
        return canInstall(DownloaderHub.getAppContext()) ? 0 : 1;
    }

    /** Resolves the install screen an install action asks for: code 0 when the installer can be reached. */
    public static InstallResult resolveInstallTarget(JSONObject action, SettingsManager settingsManager) {
        InstallResult result = new InstallResult();
        result.code = action != null && canInstall(DownloaderHub.getAppContext()) ? 0 : 1;
        return result;
    }

    /** Resolves the fallback of an install action (the unknown-sources settings page): code 0 when it exists. */
    public static InstallResult resolveFallbackTarget(JSONObject action, SettingsManager settingsManager) {
        InstallResult result = new InstallResult();
        Context context = DownloaderHub.getAppContext();
        boolean found = false;
        if (action != null && context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            found = intent.resolveActivity(context.getPackageManager()) != null;
        }
        result.code = found ? 0 : 1;
        return result;
    }

    /** Starts the intent of an install action; without one the result gets code -1 and nothing starts. */
    public static boolean startInstallAction(Context context, Intent intent, JSONObject action, int downloadId, InstallResult result) {
        if (intent == null) {
            result.code = -1;
            return false;
        }
        boolean started = startActivityIntent(context, intent, true);
        result.code = started ? 0 : 1;
        return started;
    }
}
