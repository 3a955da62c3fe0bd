/*
 * Handles a click on a native video ad. It posts the click callback to the main thread, fills the
 * state's load params and a report map, configures a LandingPageLauncher and hands everything to
 * ConfigCache.sendRequest. Video details come from a TempParamStore entry, from which two values
 * are removed to set playableState and flagged. canShowVideo then reads those values through
 * isValid, isPlayReady and isPlayFinished, so they must be set first. handleClick returns false on
 * every path, but when no container key resolves it returns before sending the request or calling
 * notifyCompleted.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.store.memory.TempParamStore;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.cache2.ConfigCache;
import com.bytedance.sdk.openadsdk.core.bridge.toast.VideoClickHandler.VideoStatusProvider;
import com.bytedance.sdk.openadsdk.core.config.PlayableConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class NativeVideoRequest extends AdClickHandler {

    /**
     * Filled from the temp store during handleClick. While it is null, isPlayReady and
     * isPlayFinished both return false.
     */
    private VideoStatusProvider playableState;

    /**
     * Copied from a Boolean entry in the temp store. When it is true, isValid rejects the ad
     * before any other check.
     */
    private boolean flagged;

    /**
     * Zero means not yet resolved. isValid fills it lazily from AppUtils.getAdType and reuses the
     * cached value on later calls.
     */
    private int adType;

    @Override
    public boolean handleClick(Map<String, Object> params) {
        this.dispatchAction(this.templateInfo.getRewardType());
        this.prepareTracking();
        // The callback is read now, but it runs later on the main thread, so the position is read
        // only when the Runnable executes. A null callback is skipped there.
        final ClickCallback callback = state.getCallback();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onClick(adSlot, state.getPosition());
            }
        });
        Map<String, Object> loadParams = this.state.getParams();
        String container = this.container.getKey();
        // An empty container key falls back to a fixed name. If that is empty too, the click ends
        // here with no request and no completion notice.
        if(TextUtils.isEmpty(container)) container = decrypt_string.decrypt(new int[]{19283, 48, 63, 58, 48, 56, 22, 37, 54, 61, 39});

        if(TextUtils.isEmpty(container)) return false;

        loadParams.put(decrypt_string.decrypt(new int[]{35254, 213, 218, 223, 213, 221, 233, 208, 196, 217, 219, 233, 195, 213, 222, 215, 223, 216}), 1);
        loadParams.put(decrypt_string.decrypt(new int[]{8946, 151, 132, 151, 156, 134, 173, 134, 139, 130, 151}), container);
        AppUtils.registerJsBridges();

        // Later puts replace earlier ones with the same key. The putAll calls for the
        // status-handler extras and the temp params can therefore overwrite entries set before
        // them.
        HashMap<String, Object> report = new HashMap<>();
        report.put(decrypt_string.decrypt(new int[]{58832, 189, 177, 164, 181, 162, 185, 177, 188, 143, 189, 181, 164, 177}), this.templateInfo);
        report.put(decrypt_string.decrypt(new int[]{56520, 172, 184, 169, 151, 188, 169, 175}), this.container.getName());
        report.put(decrypt_string.decrypt(new int[]{13872, 83, 95, 94, 68, 85, 72, 68}), this.context);
        report.put(decrypt_string.decrypt(new int[]{43425, 196, 215, 196, 207, 213, 254, 213, 192, 198}), this.state.getSource());
        report.put(decrypt_string.decrypt(new int[]{49973, 70, 90, 64, 71, 86, 80}), this.state.getActionType());
        report.put(decrypt_string.decrypt(new int[]{3089, 103, 120, 116, 102}), adSlot);
        report.put(decrypt_string.decrypt(new int[]{63253, 125, 116, 123, 113, 121, 112, 74, 118, 125, 116, 124, 123, 74, 113, 116, 97, 116}), params);

        // The status handler is optional. Without it, neither its entries nor its extras reach the
        // report.
        AdStatusHandler statusHandler = this.state.getStatusHandler();
        if (statusHandler != null) {
            report.put(decrypt_string.decrypt(new int[]{8816, 20, 31, 7, 30, 28, 31, 17, 20, 47, 17, 20, 17, 0, 4, 21, 2}), statusHandler);
            Boolean show = statusHandler.isEnabled();
            report.put(decrypt_string.decrypt(new int[]{291, 74, 80, 124, 78, 66, 81, 72, 70, 87, 124, 64, 76, 85, 70, 81, 87}), show);
            report.putAll(statusHandler.getExtras());
        }
        // Entries are taken with remove, so each value is consumed by this click, and whatever
        // remains in the map is copied into the report.
        Map<String, Object> tempParams = TempParamStore.getInstance().obtain(this.templateInfo.hashCode() + this.templateInfo.getBannerInfo());
        Object video = tempParams.remove(decrypt_string.decrypt(new int[]{36656, 70, 89, 67, 89, 82, 89, 92, 89, 68, 73, 111, 92, 89, 67, 68, 85, 94, 85, 66}));
        // A value of another type leaves the field with its previous value.
        if (video instanceof VideoStatusProvider) this.playableState = (VideoStatusProvider) video;
        Object tempFlags = tempParams.remove(decrypt_string.decrypt(new int[]{65184, 201, 211, 255, 197, 216, 208, 210, 197, 211, 211, 255, 193, 196}));
        if (tempFlags instanceof Boolean) this.flagged = (Boolean) tempFlags;
        // This call has to follow the two temp-store reads above, because isValid and the play
        // checks depend on flagged and playableState.
        report.put(decrypt_string.decrypt(new int[]{49461, 92, 70, 106, 67, 92, 81, 80, 90, 106, 89, 69}), this.canShowVideo());
        report.putAll(tempParams);

        report.put(decrypt_string.decrypt(new int[]{63740, 159, 147, 146, 138, 153, 142, 136, 163, 154, 142, 147, 145, 163, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142}), false);
        report.put(decrypt_string.decrypt(new int[]{46674, 49, 61, 60, 36, 55, 32, 38, 13, 52, 32, 61, 63, 13, 62, 51, 60, 54, 59, 60, 53, 13, 34, 51, 53, 55}), state.isSkipEnabled());

        // The launcher is built from the template and from the state's source and action type.
        // Activity mode is switched on only when isPlayableVideo holds.
        LandingPageLauncher launcher = new LandingPageLauncher(this.templateInfo, this.context, this.state.getSource(), this.state.getActionType());
        launcher.setUseActivity(isPlayableVideo(this.templateInfo, this.state.getExtra()));
        launcher.setPlayable(this.state.isPlayable());
        launcher.setForceVideo(this.state.isClosable());
        report.put(decrypt_string.decrypt(new int[]{16811, 194, 216, 244, 196, 219, 206, 197, 244, 220, 206, 201, 244, 219, 202, 204, 206}), false);

        launcher.setExtraParams(report);
        // The result code is parsed from the launcher's ad info after the launcher has been
        // configured and given the report.
        Integer result = AppUtils.parseResultCode(launcher.getAdInfo());
        report.put(decrypt_string.decrypt(new int[]{39955, 114, 112, 103, 122, 101, 122, 103, 106, 76, 103, 106, 99, 118}), result);

        int expected = launcher.getPlayPercent();
        // Integer.MIN_VALUE means no percent, so only a real value is stored in the state's
        // params.
        if (expected != Integer.MIN_VALUE) {
            state.getParams().put(decrypt_string.decrypt(new int[]{45239, 199, 219, 214, 206, 232, 199, 210, 197, 212, 210, 217, 195}), expected);
        }
        ConfigCache.sendRequest(this.templateInfo, loadParams, container, report, this.state.getSource());

        // Completion is signalled only after the request is sent, and only on the path that found
        // a container.
        this.notifyCompleted();

        return false;
    }

    /**
     * True only for a video ad whose banner is shown and that either has an extra or has a ratio
     * other than 100. For example, a null extra with a ratio of 100 gives false.
     */
    private boolean isPlayableVideo(AdModel tt, Object extra) {
        return VideoAdChecker.isVideoAd(tt) && (extra != null || tt.getRatio() != 100) && PlayableConfig.isShowBanner(tt);
    }

    /**
     * All three conditions must hold: isValid passes, a video view exists somewhere in the slot's
     * view tree, and skipping is not enabled on the state.
     */
    private boolean canShowVideo() {
        if (!isValid()) return false;
        if (!hasVideoView(this.adSlot)) return false;
        return !state.isSkipEnabled();
    }

    /**
     * Depth-first search. A NativeVideoTsView, or a view with one of the listed ids, matches.
     * Otherwise each child of a ViewGroup is searched recursively. A null view, or a leaf that
     * does not match, gives false.
     */
    private boolean hasVideoView(View view) {
        if (view == null) return false;
        if (view instanceof NativeVideoTsView) return true;
        if (view.getId() == 2114387961
                || view.getId() == 2114387667
                || view.getId() == 2114387957
                || view.getId() == 2114387769
                || view.getId() == 2114387689) {
            return true;
        }
        if (view.getId() == 2114387629) return true;

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVideoView(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * The checks stop at the first rejection: a missing template, the flagged field, or a template
     * that is not a video ad. After that, ad types 1, 2 and 5 pass and every other type fails.
     */
    private boolean isValid() {
        if (this.templateInfo == null) return false;
        if (isFlagged()) return false;
        if (!VideoAdChecker.isVideoAd(this.templateInfo)) return false;

        if (adType == 0) {
            this.adType = AppUtils.getAdType(this.templateInfo);
        }

        // The message combines the negated playing state, the network check and the negated paused
        // state. It is logged only and does not affect the result.
        String str = decrypt_string.decrypt(new int[]{63191, 246, 190, 164, 129, 190, 178, 160, 129, 190, 164, 190, 181, 190, 187, 190, 163, 174, 255, 254, 234}) + !this.isPlayReady() +
                decrypt_string.decrypt(new int[]{58207, 115, 54, 44, 30, 42, 43, 48, 15, 51, 62, 38, 119, 118, 98}) + this.isAdTypeSupported() + decrypt_string.decrypt(new int[]{43685, 137, 132, 204, 214, 230, 202, 211, 192, 215, 245, 196, 194, 192, 243, 204, 214, 204, 199, 204, 201, 204, 209, 220, 141, 140, 152}) + !isPlayFinished();
        LogUtils.d(decrypt_string.decrypt(new int[]{64102, 37, 10, 15, 5, 13, 37, 20, 3, 7, 18, 15, 16, 3, 42, 15, 21, 18, 3, 8, 3, 20}), str);

        // Example: adType 5, a material-type-1 video, a network rule that passes and playableState
        // null give playing false and paused false, so the ad is rejected here.
        if (adType == 5 && isVideoAd() && isAdTypeSupported() && !isPlayReady() && !isPlayFinished()) return false;

        return adType == 1 || adType == 2 || adType == 5;
    }

    private boolean isFlagged() {
        return flagged;
    }

    /**
     * With no provider captured from the temp store this reports false; otherwise it reports the
     * provider's isPlaying.
     */
    public boolean isPlayReady() {
        if (playableState == null) return false;
        return playableState.isPlaying();
    }


    /**
     * With no provider this reports false; otherwise it reports the provider's isPaused.
     */
    public boolean isPlayFinished() {
        if (playableState == null) return false;
        return playableState.isPaused();
    }

    /**
     * Checks the network state required by the support type configured for this ad.
     */
    protected boolean isAdTypeSupported() {
        // Without a template no network rule applies, and true is returned.
        if (templateInfo == null) {
            return true;
        }

        boolean result;
        int subType = AppUtils.getSubType(templateInfo);
        int supportType = AppContext.getInstance().resolveType(subType);

        // Type 1 needs wifi. Type 2 accepts an active network, wifi or mobile. Type 3 always
        // fails. Type 5 accepts wifi or mobile. Any other value, 4 included, passes.
        switch (supportType) {
            case 1:
                result = DeviceUtils.isWifiConnected(context);
                break;
            case 2:
                result = DeviceUtils.isNetworkActive(context) || DeviceUtils.isWifiConnected(context) || DeviceUtils.isMobileConnected(context);
                break;
            case 3:
                result = false;
                break;
            case 5:
                result = DeviceUtils.isWifiConnected(context) || DeviceUtils.isMobileConnected(context);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    private boolean isVideoAd() {
        // Stricter than VideoAdChecker alone, because the material type must also be 1.
        return this.templateInfo != null && this.templateInfo.getMaterialType() == 1 && VideoAdChecker.isVideoAd(this.templateInfo);
    }
}
