/*
 * Runs the shared download flow from its base class through an ad download controller and a
 * download model. When the base class asks for a market listener, this class first puts the model
 * id, a fixed value 2, an event config and the controller into the parameter map. If the
 * controller is not in mode 2, it dispatches at once. Otherwise it returns a listener whose
 * market-failure path drops the controller to mode 0, binds a new click action and retries the
 * compliance step. setAutoDownload installs or clears a market interceptor before it toggles auto
 * download.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.plugin.bridge.PlayableBridge;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.download.helper.MarketInterceptHelper;
import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;
import com.bytedance.sdk.openadsdk.core.mr.download.DownloadHelper;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.xiaomi.ad.mediation.sdk.ValueSetBuilder;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadHandler extends BaseDownloadHandler {

    /**
     * Holds the download mode that decides isDownloadMode (mode 2 only), and receives the market
     * interceptor and the auto-download switch.
     */
    private AdDownloadController adDownloadController;
    private DownloadModel downloadModel;

    /**
     * Sets the base-class fields directly. A null controller or model is accepted here but makes
     * checkPrerequisites fail, so start then returns false.
     */
    public AdDownloadHandler(AdModel adInfo, Context context, String tag, ClickEventHandler downloadManager, String adId, AdDownloadController controller, DownloadModel downloadModel) {
        this.adDownloadController = controller;
        this.downloadModel = downloadModel;
        this.adInfo = adInfo;
        this.context = context;
        this.tag = tag;
        this.downloadManager = downloadManager;
        this.adId = adId;
    }

    @Override
    IDownloadButtonClickListener createMarketListener(final Map<String, Object> param) {
        // Builds the event config from the tag and merges in the ad's extra event data. The config
        // goes into the map below, where a click listener may later look it up and set its
        // download scene.
        final DownloadEventConfig eventConfig = DownloadHelper.withExtraEvent(DownloadHelper.createEventConfig(tag).build(), adInfo.getEventExtra());
        param.put(decrypt_string.decrypt(new int[]{51113, 192, 205}), downloadModel.getId());
        param.put(decrypt_string.decrypt(new int[]{2773, 180, 182, 161, 188, 186, 187, 138, 161, 172, 165, 176, 138, 183, 160, 161, 161, 186, 187}), 2);
        param.put(decrypt_string.decrypt(new int[]{15311, 171, 160, 184, 161, 163, 160, 174, 171, 138, 185, 170, 161, 187, 140, 160, 161, 169, 166, 168}), eventConfig);
        param.put(decrypt_string.decrypt(new int[]{45595, 127, 116, 108, 117, 119, 116, 122, 127, 88, 116, 117, 111, 105, 116, 119, 119, 126, 105}), adDownloadController);

        // Outside mode 2 the mode-based dispatch takes over. Returning null makes prepareDownload
        // stop before the compliance step.
        if (!isDownloadMode()) {
            dispatch(param, true);
            return null;
        }

        IDownloadButtonClickListener complianceCallback = new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean apply) {

            }

            @Override
            public void handleMarketFailedComplianceDialog() {
                if (param == null || adDownloadController == null) {
                    return;
                }
                // With mode 0, isDownloadMode becomes false, so createDownloader yields an
                // AlternateAction or DownloadAction instead of an InstallAction. Later checks in
                // the retry then take their non-mode-2 branches.
                adDownloadController.setDownloadMode(0);
                downloadManager.setAction(createDownloader());
                // One entry is dropped from the shared map before the retry, so later consumers of
                // this map do not see it.
                param.remove(decrypt_string.decrypt(new int[]{8457, 109, 102, 126, 103, 101, 102, 104, 109, 75, 124, 125, 125, 102, 103, 74, 101, 96, 106, 98, 69, 96, 122, 125, 108, 103, 108, 123}));
                // If the click manager accepts the action, its callback carries the flow on.
                // Otherwise dispatch routes by mode, and the true flag asks for a compliance
                // listener in the default and valid-info branches.
                if (handleCompliance(null, null, param)) {
                    return;
                }
                dispatch(param, true);
            }
        };
        // The listener is also stored in the parameter map, as well as being returned to
        // prepareDownload.
        DownloadHelper.putClickListener(param, complianceCallback);
        return complianceCallback;
    }

    @Override
    protected boolean checkPrerequisites() {
        // Both subclass dependencies are checked before the base checks, so start fails early
        // without touching adInfo or the network.
        if (adDownloadController == null) {
            return false;
        }
        if (downloadModel == null) {
            return false;
        }
        return super.checkPrerequisites();
    }

    @Override
    void setAutoDownload(boolean autoDownload) {
        if (adDownloadController == null) {
            return;
        }
        // Any throwable from interceptor setup or the controller is swallowed, so auto download
        // may stay unchanged without the caller knowing. The interceptor is set before auto
        // download is toggled.
        try {
            setupMarketInterceptor();
            adDownloadController.setEnableOppoAutoDownload(autoDownload);
        } catch (Throwable ignored) {

        }
    }

    private void setupMarketInterceptor() {
        if (adInfo == null) {
            return;
        }

        final String downloadTag = adInfo.getIdentityKey();
        // Needs a non-empty identity key and versionCode of at least 6400. For example, at
        // versionCode 6300 this returns and leaves any interceptor the controller already has in
        // place.
        if (TextUtils.isEmpty(downloadTag) || SdkConstants.versionCode < 6400) {
            return;
        }

        final String reportKey = adInfo.getReportKey();
        final String reportExtra = adInfo.getReportExtra() == null ? null : adInfo.getReportExtra().toString();
        // The identity key is parsed as JSON into a PlayableBridge. A failed parse, an empty
        // download tag or a callback status other than 1 logs and removes the interceptor by
        // setting null.
        final PlayableBridge playableBridge = JsonParser.fromJson(downloadTag, PlayableBridge.class);
        if (playableBridge == null || TextUtils.isEmpty(adInfo.getDownloadTag()) || adInfo.getAdCallback().getStatus() != 1) {
            LogUtils.error(decrypt_string.decrypt(new int[]{42880, 248, 231, 227, 223, 228, 239, 227}), decrypt_string.decrypt(new int[]{1180, 239, 243, 241, 249, 232, 244, 245, 242, 251, 188, 245, 242, 234, 253, 240, 245, 248}));
            adDownloadController.setDownloadMarketInterceptor(null);
            return;
        }

        DownloadMarketInterceptor interceptor = new DownloadMarketInterceptor() {
            @Override
            public Map<String, Object> interceptObmMarket(Map<String, Object> adExtraDataFromAdModel) {
                // A null map is reported as an event and returned unchanged as null.
                if (adExtraDataFromAdModel == null) {
                    EventReporter.getInstance().report(false, false, decrypt_string.decrypt(new int[]{55126, 38, 55, 36, 55, 59, 118, 63, 37, 118, 56, 35, 58, 58}), reportKey, reportExtra);
                    return adExtraDataFromAdModel;
                }

                LogUtils.debug(decrypt_string.decrypt(new int[]{326, 62, 33, 37, 25, 34, 41, 37}), decrypt_string.decrypt(new int[]{53465, 182, 181, 189, 249, 176, 183, 173, 188, 171, 148, 184, 171}));
                final String flagKey = decrypt_string.decrypt(new int[]{3506, 219, 193, 237, 208, 199, 198, 198, 221, 220});
                // When no compliance dialog has been shown, the flag is forced to false, so the
                // value read next reflects that.
                if (!complianceShown) {
                    adExtraDataFromAdModel.put(flagKey, false);
                }

                // The value is read before the bridge is invoked, so applyIntercept gets both the
                // earlier value and whatever the bridge leaves in the map.
                Object previousValue = adExtraDataFromAdModel.get(flagKey);
                playableBridge.invoke(100, adExtraDataFromAdModel);
                MarketInterceptHelper.applyIntercept(adExtraDataFromAdModel, previousValue, reportKey, reportExtra);
                return adExtraDataFromAdModel;
            }
        };
        adDownloadController.setDownloadMarketInterceptor(interceptor);
    }

    @Override
    boolean isDownloadMode() {
        // True only when a controller is present and its mode is exactly 2.
        return adDownloadController != null && adDownloadController.getDownloadMode() == 2;
    }

    @Override
    OnItemClickListener createClickListener(final Map<String, Object> data, final ParamBuilder<String, Object> param) {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
                // In alternate mode or when the ad's hot flag is set, the stored event config gets
                // scene 1. The parameters minus one entry are then resent through bridge call 17.
                // If the map holds no DownloadEventConfig, nothing happens.
                if (alternateMode || adInfo.isHotFlag()) {
                    Object object = data.get(decrypt_string.decrypt(new int[]{8786, 54, 61, 37, 60, 62, 61, 51, 54, 23, 36, 55, 60, 38, 17, 61, 60, 52, 59, 53}));
                    if (object instanceof DownloadEventConfig) {
                        ((DownloadEventConfig)object).setDownloadScene(1);
                        param.remove(decrypt_string.decrypt(new int[]{6534, 239, 242, 227, 235, 197, 234, 239, 229, 237, 202, 239, 245, 242, 227, 232, 227, 244}));
                        bridge.call(17, ValueSetBuilder.create().add(0, param).build(), Void.class);
                    }
                    return;
                }

                // Otherwise a landing page for the ad is opened as an activity, with the tag's
                // mapped code and an empty parameter map.
                LandingPageLauncher launcher = new LandingPageLauncher(adInfo,
                        context, tag, AppUtils.mapNameToCode(tag));
                launcher.setUseActivity(true);
                launcher.start(new HashMap<String, Object>());
            }
        };
    }

    @Override
    IDownloadButtonClickListener createComplianceListener(final AppComplianceInfo adInfo, final Map<String, Object> param) {
        return new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean apply) {
                // If apply is true and handleCompliance takes over, the flow stops here. Otherwise
                // handleResult runs with a null callback, which in the base class sends the
                // failure call 16 through the bridge.
                if (apply) {
                    if (handleCompliance(adInfo, null, param)) {
                        return;
                    }
                }
                handleResult(null, param);
            }

            @Override
            public void handleMarketFailedComplianceDialog() {

            }
        };
    }
}
