/*
 * Implements DownloadApi as a chained configurator: each configure overload hands its argument to
 * DownloadGlobals and returns this, so calls can be strung together. configureDownloader installs
 * a notification-interception callback only when the builder has none, then adds a completion
 * handler and initialises the Downloader. initialize is meant to run after configuration. It warns
 * through Logger when DownloadGlobals is not ready, then wires the error handler, default save
 * path and event handler into AppDownloadManager. Last, it posts ROM and environment checks to a
 * background executor. All shared state lives in DownloadGlobals and the singletons, not in this
 * object, which has no fields.
 */
package com.ss.android.downloadlib;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadApi;
import com.ss.android.download.api.config.Authorizer;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadLogger;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.HttpPoster;
import com.ss.android.download.api.config.NetworkConfig;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.model.DownloadConfig;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.ss.android.downloadlib.handler.DownloadFileHandler;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.appdownloader.install.EnvironmentChecker;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class DownloadApiImpl implements DownloadApi {


    /**
     * Package-private, so only code in com.ss.android.downloadlib can create instances.
     */
    DownloadApiImpl() {

    }

    @Override
    public DownloadApi configure(DownloadLogger downloadLogger) {

        DownloadGlobals.setDownloadLogger(downloadLogger);
        return this;
    }

    @Override
    public DownloadApi configure(EventConfig eventConfig) {
        DownloadGlobals.setEventConfig(eventConfig);
        return this;
    }

    @Override
    public DownloadApi configure(DialogFactory downloadDepend) {
        DownloadGlobals.setDownloadDepend(downloadDepend);
        return this;
    }

    @Override
    public DownloadApi configure(HttpPoster httpPoster) {
        DownloadGlobals.setDownloadEvents(httpPoster);
        return this;
    }

    @Override
    public DownloadApi configure(ExtraConfig rewardCallback) {
        DownloadGlobals.setExtraConfig(rewardCallback);
        return this;
    }

    @Override
    public DownloadApi configure(DownloadConfig downloadConfig) {
        DownloadGlobals.setDownloadModel(downloadConfig);
        return this;
    }

    @Override
    public DownloadApi configure(String sdkDomain) {
        // Unlike the other overloads, the string goes to DownloadGlobals.dispatchTask rather than
        // a setter.
        DownloadGlobals.dispatchTask(sdkDomain);
        return this;
    }

    @Override
    public DownloadApi configure(NetworkConfig networkConfig) {
        DownloadGlobals.setNetworkConfig(networkConfig);
        ActivityTracker.getInstance().setObserver(new ActivityTracker.Observer() {

        });
        return this;
    }

    @Override
    public DownloadApi configureDownloader(DownloaderBuilder builder) {
        // The callback is filled in only when the caller supplied none, so a host-provided
        // DownloadSettingProvider stays in place; the handler and initialisation below still run
        // either way.
        if (builder.getNotificationClickCallback() == null) {
            builder.notificationClickCallback(new DownloadSettingProvider() {
                @Override
                public boolean interceptDelete(DownloadInfo info) {
                    SettingsManager settingsManager = SettingsManager.forDownloadId(info.getId());
                    if (settingsManager.getInt(decrypt_string.decrypt(new int[]{15741, 19, 18, 9, 20, 27, 20, 30, 28, 9, 20, 18, 19, 34, 18, 13, 9, 34, 79})) == 1) {
                        if (info.getStatus() == -2) {
                            AppDownloadListener downloadListener = AppDownloadManager.getInstance().getDownloadConfig();
                            DownloadInfoProvider provider = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadNotificationEventListener(info.getId());
                            DownloadHandlerService.handleDownloadStatus(DownloadGlobals.getContext(), info, downloadListener, provider);
                        }
                        return true;
                    }
                    // tryOpenUrl runs before the second setting is checked, so the URL is opened
                    // even when that setting alone would intercept. Example: setting 0 and a URL
                    // that opens gives true; setting 0 and no usable URL gives false.
                    boolean urlOpened = tryOpenUrl(info);
                    // Default 0, so a missing key leaves the decision to the URL result.
                    int settingValue = settingsManager.getInt(decrypt_string.decrypt(new int[]{39534, 10, 7, 29, 15, 12, 2, 11, 49, 10, 11, 2, 11, 26, 11, 49, 10, 7, 15, 2, 1, 9}), 0);
                    if (settingValue == 1) {
                        return true;
                    } else if (urlOpened) {
                        return true;
                    }
                    return false;
                }

                // Returns the result of DownloadSettings.openUrl. It returns false when no
                // DownloadSettings is configured or the chosen URL is null or empty. Ad downloads,
                // found through DownloadRegistry and isAd, take the URL from a per-download string
                // setting (default null); all others use AdDownloadUtils.getExtraValue.
                private boolean tryOpenUrl(DownloadInfo info) {
                    boolean isSuccess;
                    DownloadSettings downloadSettings = DownloadGlobals.getDownloadSettings();
                    if (downloadSettings != null) {
                        String url;
                        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(info);
                        if (adDownloadInfo != null && adDownloadInfo.isAd()) {
                            SettingsManager settingsManager = SettingsManager.forDownloadId(info.getId());
                            url = settingsManager.getString(decrypt_string.decrypt(new int[]{6614, 183, 178, 137, 184, 185, 162, 191, 176, 191, 181, 183, 162, 191, 185, 184, 137, 188, 163, 187, 166, 137, 163, 164, 186}), null);
                        } else {
                            url = AdDownloadUtils.getExtraValue(info);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            isSuccess = downloadSettings.openUrl(DownloadGlobals.getContext(), url);
                            return isSuccess;
                        }
                    }
                    isSuccess = false;
                    return isSuccess;
                }

                @Override
                public boolean interceptOpen(DownloadInfo info) {
                    if (info == null) {
                        return false;
                    }
                    AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(info);
                    if (adDownloadInfo != null) {
                        AdOpenHandler.handleAdClickEvent(adDownloadInfo);
                    } else {
                        AdOpenResolver.tryOpenApp(DownloadGlobals.getContext(), info.getPackageName());
                    }
                    DownloadNotificationManager.getInstance().removeNotification(info.getId());
                    return true;
                }

                @Override
                public boolean interceptInstall(DownloadInfo info) {

                    return false;
                }
            });
        }
        // Added on every call, including when the caller supplied its own notification callback.
        builder.addDownloadCompleteHandler(new DownloadFileHandler());
        // Called last so the Downloader receives the builder with the callback and handler already
        // attached.
        Downloader.initOrCover(builder, true);
        return this;
    }

    @Override
    public DownloadApi configure(Authorizer authorizer) {
        DownloadGlobals.setAuthorizer(authorizer);
        return this;
    }

    @Override
    public void initialize() {
        // Incomplete configuration only produces a warning; the steps below still run with
        // whatever globals are set.
        if (!DownloadGlobals.isReady()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{58649, 109, 109, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107, 57, 112, 119, 112, 109, 57, 124, 107, 107, 118, 107}));
        }
        DownloadGlobals.setErrorHandler(Logger.getInstance());
        // Any exception while resolving or applying the save path is printed and swallowed, so the
        // remaining setup still happens.
        try {
            AppDownloadManager.getInstance().setDefaultSavePath(DownloadGlobals.getDownloadDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppDownloadManager.getInstance().setDownloadEventHandler(DownloadAdManager.getInstance());
        // Runs on an executor thread, so initialize returns without waiting for the ROM or
        // environment checks.
        ExecutorManager.getInstance().postCached(new Runnable() {
            @Override
            public void run() {
                RomUtils.matchRom(decrypt_string.decrypt(new int[]{34177}));
                // A matching ROM switches the downloader hub to multi-process mode before the
                // environment check runs.
                if (RomUtils.isGioneeRom()) {
                    DownloaderHub.setMultiProcessFlag(true);
                }
                // The default of 1 means the environment check runs when the setting is absent;
                // any other stored value skips it.
                if (SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{52925, 217, 212, 206, 220, 223, 209, 216, 226, 206, 216, 222, 200, 207, 212, 201, 196, 226, 212, 211, 212, 201}),1) == 1) {
                    EnvironmentChecker.checkEnvironment(DownloadGlobals.getContext());
                }
            }
        });
    }
}
