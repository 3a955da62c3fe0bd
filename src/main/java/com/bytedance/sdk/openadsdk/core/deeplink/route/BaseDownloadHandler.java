/*
 * Runs the shared click-to-download flow for ad handlers. start checks prerequisites and then
 * handleDownload, which either shows a no-network toast or prepares the download. Preparing binds
 * a click action, asks the subclass for a market listener and either hands control to the click
 * manager through handleCompliance or posts the result to ClickTaskRunner. Every result ends in
 * handleResult, which sends bridge call 17 with the listener or call 16 without one. Subclasses
 * supply the download mode, auto-download and listeners, and dispatch routes by the mode field.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.download.report.DownloadStatusReporter;
import com.bytedance.sdk.openadsdk.core.bridge.ClickTaskRunner;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.mr.click.report.AlternateAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.BaseClickAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;
import com.bytedance.sdk.openadsdk.core.mr.click.report.DownloadAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.InstallAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.callback.ClickResultListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.download.AdInfoManager;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ValueSetBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadHandler implements AdActionHandler {

    /**
     * When null, or when it reports delay 1 or a cache, isDownloadAllowed lets the download go
     * ahead without asking the bridge.
     */
    private AdDownloadConfig adStatus;
    protected String adId;
    protected ClickEventHandler downloadManager;
    protected boolean complianceShown;
    protected String tag;
    /**
     * Read by createDownloader and by subclass click listeners to choose the alternate path.
     */
    protected volatile boolean alternateMode = false;
    protected DownloadStatusReporter callback;
    protected Bridge bridge;
    /**
     * Tried first in handleCompliance. If it starts successfully, the click manager is not used.
     */
    private AdActionHandler nextHandler;
    private volatile boolean requestPending;
    /**
     * 0 by default. dispatch treats 1 as open-the-app and 2 as background lookup, and any other
     * value takes the default branch.
     */
    private int mode = 0;
    protected AdModel adInfo;
    protected Context context;

    public BaseDownloadHandler() {
        // The bridge is captured once at construction. If it is null, checkPrerequisites fails and
        // start returns false.
        this.bridge = SdkSettings.getInstance().getBridge();
    }

    @Override
    public boolean start(Map<String, Object> param) {
        if (!checkPrerequisites()) {
            return false;
        }
        return handleDownload();
    }

    protected boolean checkPrerequisites() {
        if (adInfo == null) {
            return false;
        }

        if (context == null)  {
            return false;
        }

        if (bridge == null) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        return downloadManager != null;
    }

    public boolean handleDownload() {
        // Returns false so the caller can treat the action as not handled when downloads are
        // disabled or no ad id is set.
        if (adInfo.isDownloadDisabled()) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        // With network type 0, a toast is shown and true is returned, so the click counts as
        // handled although nothing is downloaded. Toast errors are ignored.
        if (DeviceUtils.getNetworkType(context) == 0) {
            String resourceName = decrypt_string.decrypt(new int[]{56961, 245, 245, 222, 239, 238, 222, 239, 228, 245, 246, 238, 243, 234});
            try {
                Toast.makeText(context, ResourceUtils.getString(context, resourceName), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {

            }
            return true;
        }

        prepareDownload();
        return true;
    }

    private void prepareDownload() {
        // Takes effect only from versionCode 5400 and in mode 2, where it passes requestPending to
        // setAutoDownload.
        notifyDownloadState(requestPending);
        if (context == null || TextUtils.isEmpty(adId)) {
            return;
        }
        if (!isDownloadAllowed()) {
            return;
        }

        downloadManager.bindAction(createDownloader(), adInfo);
        ParamBuilder<String, Object> builder = new ParamBuilder<String, Object>().with(decrypt_string.decrypt(new int[]{32330, 46, 37, 61, 36, 38, 37, 43, 46, 31, 56, 38}), adId);
        // A null listener means the subclass has already dispatched, so nothing more happens here.
        IDownloadButtonClickListener complianceCallback = createMarketListener(builder);
        if (complianceCallback == null) {
            return;
        }
        // A true result means the click manager's callback will deliver the result, so the direct
        // post below is skipped.
        if (handleCompliance(null, complianceCallback, builder)) {
            return;
        }

        notifyDownloadState(true);
        postResult(builder, complianceCallback);
    }

    private boolean isDownloadAllowed() {
        if (bridge == null) {
            return true;
        }

        // Each early true lets the download go ahead. Only when all checks fall through does
        // bridge call 6 decide.
        if (adStatus == null) {
            return true;
        }

        if (adStatus.getDelay() == 1) {
            return true;
        }

        if (adStatus.isCache()) {
            return true;
        }

        ParamBuilder<String, Object> param = new ParamBuilder<String, Object>().with(decrypt_string.decrypt(new int[]{48926, 122, 113, 105, 112, 114, 113, 127, 122, 75, 108, 114}), adId);
        Boolean b = bridge.call(6, ValueSetBuilder.create().add(0, param).build(), Boolean.class);

        // A true answer from the bridge shows a toast on the main thread and blocks this download.
        if(b) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, decrypt_string.decrypt(new int[]{21179, 68655, 75667, 80344, 66963, 72880, 122310, 149, 149, 149}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Returns true whenever it takes over the flow, so callers must not continue. The adInfo
     * parameter hides the field of the same name and is passed to the click manager as is.
     */
    boolean handleCompliance(AppComplianceInfo adInfo, IDownloadButtonClickListener callback, Map<String, Object> data) {
        if (!downloadManager.tryAction()) {
            return false;
        }

        // A successful next handler, started with an empty map, wins over the click manager.
        if (nextHandler != null && nextHandler.start(new HashMap<String, Object>())) {
            return true;
        }

        downloadManager.handleClick(adInfo, tag, adId, new ClickResultListener() {
            @Override
            public void onResult() {
                // In mode 2 the result is posted to the worker runner. Otherwise it is handled
                // directly on the callback's thread.
                if (BaseDownloadHandler.this.isDownloadMode()) {
                    BaseDownloadHandler.this.notifyDownloadState(true);
                    BaseDownloadHandler.this.postResult(data, callback);
                    return;
                }

                BaseDownloadHandler.this.handleResult(callback, data);
            }
        });
        return true;
    }

    public void notifyDownloadState(boolean autoDownload) {
        if (SdkConstants.versionCode < 5400) {
            return;
        }
        if (!isDownloadMode()) {
            return;
        }
        setAutoDownload(autoDownload);
    }

    public void setAlternateMode(boolean alternateMode) {
        this.alternateMode = alternateMode;
    }

    public void setCallback(DownloadStatusReporter callback) {
        this.callback = callback;
    }

    public void setAdStatus(AdDownloadConfig adStatus) {
        this.adStatus = adStatus;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNextHandler(AdActionHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    private void postResult(final Map<String, Object> data, final IDownloadButtonClickListener callback) {
        // The runnable is queued with the ad model. requestPending is cleared right after queuing,
        // not after the runnable runs.
        ClickTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BaseDownloadHandler.this.handleResult(callback, data);
            }
        }, adInfo);
        requestPending = false;
    }

    void handleResult(IDownloadButtonClickListener callback, Map<String, Object> data) {
        try {
            // A missing callback is treated as failure and sends bridge call 16. Throwables are
            // swallowed, so requestPending can stay unchanged if sending fails.
            if (callback == null) {
                notifyFailed(data);
                requestPending = false;
                return;
            }

            sendEvent(callback, data);
            requestPending = false;
        } catch (Throwable ignored) {

        }
    }

    private void sendEvent(IDownloadButtonClickListener callback, Map<String, Object> data) {
        if (bridge == null) {
            return;
        }

        final String listenerKey = decrypt_string.decrypt(new int[]{43594, 35, 62, 47, 39, 9, 38, 35, 41, 33, 6, 35, 57, 62, 47, 36, 47, 56});
        // The data is added after the listener and callback entries, so entries in data with the
        // same keys replace them.
        ParamBuilder<String, Object> param = new ParamBuilder<String, Object>()
                .with(listenerKey, null)
                .with(decrypt_string.decrypt(new int[]{48573, 217, 210, 202, 211, 209, 210, 220, 217, 255, 200, 201, 201, 210, 211, 254, 209, 212, 222, 214, 241, 212, 206, 201, 216, 211, 216, 207}), callback)
                .withAll(data);
        // Below versionCode 4500 the listener entry stays null. From 4500 on, the listener is
        // built with this same map, so it can change these parameters later.
        if (SdkConstants.versionCode < 4500) {
            bridge.call(17, ValueSetBuilder.create().add(0, param).build(), Void.class);
        } else {
            param.put(listenerKey, createClickListener(data, param));
            bridge.call(17, ValueSetBuilder.create().add(0, param).build(), Void.class);
        }
    }

    private void notifyFailed(Map<String, Object> data) {
        if (bridge != null) {
            bridge.call(16, ValueSetBuilder.create().add(0, data).build(), Void.class);
        }
    }

    protected BaseClickAction createDownloader() {
        // Priority order: InstallAction in mode 2, then AlternateAction when alternate mode is on,
        // else DownloadAction.
        if (isDownloadMode()) {
            return new InstallAction();
        }

        if (alternateMode) {
            return new AlternateAction();
        }

        return new DownloadAction();
    }

    private boolean tryLaunchApp() {
        // Opens the app for the ad's report item. Its logging follows alternateMode, and the
        // result says whether the launch succeeded.
        OpenHandler openHandler = new OpenHandler(adInfo.getReportItem(), context, tag);
        openHandler.setAdInfo(adInfo);
        openHandler.setLogEnabled(alternateMode);
        return openHandler.start(new HashMap<String, Object>());
    }

    // mode 1 tries to open the app directly; mode 2 first looks up the download info in the background
    void dispatch(final Map<String, Object> data, final boolean dozeCompliance) {
        switch (mode) {
            default: {
                // With dozeCompliance true, a compliance listener built with no info is sent.
                // Otherwise handleResult gets a null callback and reports failure.
                if (dozeCompliance) {
                    handleResponse(null, data);
                } else {
                    handleResult(null, data);
                }
            }
            break;

            case 1: {
                if (tryLaunchApp()) {
                    return;
                }
                // When the app cannot be launched, a toast is shown instead.
                PackageJsonUtils.showToast(AppContext.getContext());
            }
            break;

            case 2: {
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{58359, 131, 131, 168, 147, 152, 128, 153, 155, 152, 150, 147, 168, 148, 159, 146, 148, 156})) {
                    @Override
                    public void run() {
                        // The lookup runs on a background task. A valid result drives the
                        // compliance step, and anything else falls back to launching the app, then
                        // to the toast.
                        final AppComplianceInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(BaseDownloadHandler.this.adInfo, BaseDownloadHandler.this.adId);
                        if (downloadInfo != null && downloadInfo.isValid()) {
                            if (dozeCompliance) {
                                BaseDownloadHandler.this.handleResponse(downloadInfo, data);
                            } else {
                                BaseDownloadHandler.this.handleResult(null, data);
                            }
                            return;
                        }

                        if (BaseDownloadHandler.this.tryLaunchApp()) {
                            return;
                        }
                        PackageJsonUtils.showToast(AppContext.getContext());
                    }
                });
            }
            break;
        }
    }

    private void handleResponse(AppComplianceInfo adInfo, Map<String, Object> data) {
        // Whatever listener the subclass returns, including null, goes to handleResult. A null
        // listener leads to the failure call.
        IDownloadButtonClickListener complianceCallback = createComplianceListener(adInfo, data);
        handleResult(complianceCallback, data);
    }

    public void setComplianceShown(boolean complianceShown) {
        this.complianceShown = complianceShown;
    }

    /**
     * Subclass hooks. isDownloadMode controls createDownloader, notifyDownloadState and the
     * click-manager callback. The listener factories feed handleResult and sendEvent.
     */
    abstract void setAutoDownload(boolean autoDownload);
    abstract boolean isDownloadMode();
    abstract IDownloadButtonClickListener createComplianceListener(AppComplianceInfo info, Map<String, Object> param);
    abstract OnItemClickListener createClickListener(Map<String, Object> data, ParamBuilder<String, Object> param);
    abstract IDownloadButtonClickListener createMarketListener(Map<String, Object> data);
}
